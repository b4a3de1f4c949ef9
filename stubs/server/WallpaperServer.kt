// Stand-in for the app's wallpaper server (outside, can't be had), for tests and the README's start.
// On 127.0.0.1 it serves GET /categories (categories.json beside this file) and GET /<dir>/<index>.png,
// a solid-colour image made from dir and index, for every image a category holds; anything else is 404.
package server

import com.galdatix.neontheme.livewallpaper.model.CategoryResponse
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import javax.imageio.ImageIO

class WallpaperServer(port: Int, dataFile: File = File("stubs/server/categories.json")) {
    private val json = dataFile.readText()
    private val categories = Gson().fromJson(json, CategoryResponse::class.java).categories
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        http.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val image = Regex("/([^/]+)/(-?\\d+)\\.png").matchEntire(path)
            when {
                path == "/categories" -> reply(exchange, "application/json", json.toByteArray())
                image != null && hasImage(image.groupValues[1], image.groupValues[2].toInt()) ->
                    reply(exchange, "image/png", png(image.groupValues[1], image.groupValues[2].toInt()))
                else -> exchange.sendResponseHeaders(404, -1).also { exchange.close() }
            }
        }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun hasImage(dir: String, index: Int) = categories.any {
        it.dir == dir && index >= it.index!! && index < it.index!! + it.count!!
    }

    private fun png(dir: String, index: Int): ByteArray {
        val image = BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color((dir.hashCode() * 31 + index * 7919) and 0xFFFFFF)
            fillRect(0, 0, image.width, image.height)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun reply(exchange: HttpExchange, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
