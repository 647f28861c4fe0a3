/*
 * Stand-in for the Google Drive files service (Drive API v3), which can't be reached here: a small
 * HTTP server on this machine's loopback that keeps files in memory and answers the requests that
 * the app's Drive client (google-api-services-drive) sends: files.list with a name and mimeType
 * query in the appDataFolder space, files.get with alt=media, and files.create / files.update as
 * resumable media uploads (their bodies gzipped, as the client sends them). The app talks to it
 * when its DRIVE_ROOT_URL setting (SharedPreferences "SHARED_PREFS_GOOGLE_DRIVE") holds rootUrl.
 */
package localdrive

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPInputStream

class LocalDriveServer : AutoCloseable {
    class StoredFile(val id: String, var name: String, var mimeType: String, val parents: List<String>, var content: ByteArray = ByteArray(0))

    /** Every stored file by id. */
    val files = ConcurrentHashMap<String, StoredFile>()
    private val uploads = ConcurrentHashMap<String, String>()
    private val ids = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The root URL to give the Drive client (Drive.Builder.setRootUrl). */
    val rootUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
            return reply(exchange, 401, JSONObject().put("error", "no credentials").toString())
        }
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        val method = exchange.requestHeaders.getFirst("X-HTTP-Method-Override") ?: exchange.requestMethod
        // The Drive client gzips what it sends
        val body = exchange.requestBody.readBytes().let { raw ->
            if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(raw.inputStream()).readBytes() else raw
        }
        when {
            method == "GET" && path == "/drive/v3/files" -> reply(exchange, 200, list(query["q"].orEmpty(), query["spaces"]))
            method == "GET" && path.startsWith("/drive/v3/files/") && query["alt"] == "media" -> {
                val file = files[path.substringAfterLast('/')] ?: return reply(exchange, 404, "{}")
                reply(exchange, 200, file.content, file.mimeType)
            }
            path.startsWith("/upload/drive/v3/files") && query["upload_id"] != null -> {
                val file = files[uploads.remove(query["upload_id"]) ?: ""] ?: return reply(exchange, 404, "{}")
                file.content = body
                reply(exchange, 200, describe(file).toString())
            }
            path.startsWith("/upload/drive/v3/files") && (method == "POST" || method == "PATCH") -> {
                val metadata = if (body.isEmpty()) JSONObject() else JSONObject(String(body))
                val mimeType = exchange.requestHeaders.getFirst("X-Upload-Content-Type") ?: "application/octet-stream"
                val file = if (method == "POST") {
                    val parents = metadata.optJSONArray("parents")?.let { p -> List(p.length()) { p.getString(it) } } ?: emptyList()
                    StoredFile("file${ids.incrementAndGet()}", metadata.optString("name"), mimeType, parents).also { files[it.id] = it }
                } else {
                    files[path.substringAfterLast('/')]?.also { f -> metadata.optString("name").takeIf { it.isNotEmpty() }?.let { f.name = it } }
                        ?: return reply(exchange, 404, "{}")
                }
                file.mimeType = mimeType
                val session = "upload${ids.incrementAndGet()}"
                uploads[session] = file.id
                exchange.responseHeaders.add("Location", "${rootUrl}upload/drive/v3/files?uploadType=resumable&upload_id=$session")
                reply(exchange, 200, "")
            }
            else -> reply(exchange, 404, "{}")
        }
    }

    /** files.list: the files in the space that match the query's name and mimeType terms. */
    private fun list(q: String, spaces: String?): String {
        val name = Regex("name\\s*=\\s*'([^']*)'").find(q)?.groupValues?.get(1)
        val mimeType = Regex("mimeType\\s*=\\s*'([^']*)'").find(q)?.groupValues?.get(1)
        val found = files.values.sortedBy { it.id.removePrefix("file").toInt() }.filter { file ->
            (name == null || file.name == name) && (mimeType == null || file.mimeType == mimeType) &&
                (spaces != "appDataFolder" || "appDataFolder" in file.parents)
        }
        return JSONObject().put("files", JSONArray(found.map { describe(it) })).toString()
    }

    private fun describe(file: StoredFile) = JSONObject().put("id", file.id).put("name", file.name).put("mimeType", file.mimeType)

    private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.contains('=') }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun reply(exchange: HttpExchange, status: Int, body: String) = reply(exchange, status, body.toByteArray(), "application/json")

    private fun reply(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.write(body)
    }
}
