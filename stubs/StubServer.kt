// Stand-in for the app's server: answers GET /inAppLiveStreaming/<id> on this machine with that
// stream from streams.json, 404 for an id it doesn't hold.
package stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress

object StubServer {

    fun start(port: Int): HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        val streams = JSONObject(File("stubs/streams.json").readText())
        createContext("/inAppLiveStreaming/") { exchange ->
            val body = streams.optJSONObject(exchange.requestURI.path.substringAfterLast('/'))?.toString()?.toByteArray()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { it.write(body ?: byteArrayOf()) }
        }
        start()
    }
}
