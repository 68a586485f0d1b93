// Stand-in for the app's server, which can't be had here: answers GET /inAppLiveStreaming/<id>
// on this machine with that stream's object from streams.json, and 404 for an id it doesn't hold.
package stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress

object StubServer {

    fun start(port: Int): HttpServer {
        val streams = JSONObject(File("stubs/streams.json").readText())
        val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.createContext("/inAppLiveStreaming/") { exchange ->
            val stream = streams.optJSONObject(exchange.requestURI.path.substringAfterLast('/'))
            val body = stream?.toString()?.toByteArray()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        server.start()
        return server
    }
}
