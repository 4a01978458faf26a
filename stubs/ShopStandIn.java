/*
 * 店铺替身（stand-in）：代替本机连不到的商城服务器，不是真正的商城。
 * 在 127.0.0.1:443 (HTTPS，证书在 stubs/shop.p12) 提供宝贝页 /item.htm 与评价 JSONP
 * /list_detail_rate.htm，在 127.0.0.1:80 (HTTP) 提供评价图片。程序用 -Djdk.net.hosts.file=stubs/hosts
 * 与 -Djavax.net.ssl.trustStore=stubs/shop.p12 连到这里，地址不变。
 * 运行：java stubs/ShopStandIn.java （在项目根目录，需要 root 才能监听 80/443）
 * 证书库（10 年有效）由 keytool -genkeypair -alias shop -keyalg RSA -validity 3650 -dname "CN=shop stand-in"
 * -ext "SAN=dns:rate.tmall.com,dns:detail.tmall.com,dns:item.taobao.com,dns:img.alicdn.com,dns:localhost,ip:127.0.0.1"
 * -keystore stubs/shop.p12 -storetype PKCS12 -storepass standin 生成。
 */
package stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class ShopStandIn
{
	/** 每页评价数 */
	private static final int PAGE_SIZE = 5;

	/** 宝贝：id、卖家id、是否天猫宝贝、评价数 */
	public record Item(String id, String sellerId, boolean tmall, int reviewCount)
	{
		/** 第 n 条评价的图片：n % 3 张，所以有的评价没有图片 */
		public List<String> pics(int n)
		{
			List<String> pics = new ArrayList<>();
			for (int k = 0; k < n % 3; k++)
			{
				pics.add("//img.alicdn.com/rate/" + id + "/" + n + "_" + k + ".jpg");
			}
			return pics;
		}

		/** 第 page 页上的评价序号 */
		public IntStream page(int page)
		{
			return IntStream.range(Math.max(0, (page - 1) * PAGE_SIZE), Math.min(page * PAGE_SIZE, reviewCount));
		}

		public int lastPage()
		{
			return (reviewCount + PAGE_SIZE - 1) / PAGE_SIZE;
		}
	}

	/** 店铺中的宝贝 */
	public static final Map<String, Item> ITEMS = Map.of(
			"1001", new Item("1001", "2001", true, 12),
			"1002", new Item("1002", "2002", false, 8),
			"1003", new Item("1003", "2003", true, 500));

	public static void main(String[] args) throws Exception
	{
		char[] password = "standin".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/shop.p12"))
		{
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		for (HttpServer server : new HttpServer[]{https, http})
		{
			server.createContext("/", ShopStandIn::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.out.println("shop stand-in: https://detail.tmall.com/item.htm?id=1001, https://item.taobao.com/item.htm?id=1002");
	}

	private static void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
		{
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}

		Item item = ITEMS.get(query.getOrDefault(path.equals("/item.htm") ? "id" : "itemId", ""));
		if (path.equals("/item.htm") && item != null)
		{
			String seller = item.tmall()
					? "<input id=\"dsr-userid\" type=\"hidden\" value=\"" + item.sellerId() + "\">"
					: "<div id=\"J_Pine\" data-sellerid=\"" + item.sellerId() + "\"></div>";
			send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>宝贝 " + item.id() + "</title></head><body>"
					+ seller + "<h1>宝贝 " + item.id() + "</h1><p>" + item.reviewCount() + " 条评价</p></body></html>")
					.getBytes(StandardCharsets.UTF_8));
		}
		else if (path.equals("/list_detail_rate.htm"))
		{
			send(exchange, 200, "application/javascript; charset=utf-8", rates(item, query.get("sellerId"),
					query.getOrDefault("currentPage", "1"), query.getOrDefault("callback", "a")).getBytes(StandardCharsets.UTF_8));
		}
		else if (path.startsWith("/rate/"))
		{
			send(exchange, 200, "image/png", picture("//img.alicdn.com" + path));
		}
		else
		{
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** 评价列表 JSONP；未知宝贝或卖家不符时 lastPage 为 0、列表为空 */
	private static String rates(Item item, String sellerId, String currentPage, String callback)
	{
		boolean known = item != null && item.sellerId().equals(sellerId);
		int page = Integer.parseInt(currentPage);
		StringBuilder list = new StringBuilder();
		for (int n : known ? item.page(page).toArray() : new int[0])
		{
			List<String> pics = item.pics(n);
			list.append(list.length() == 0 ? "" : ",").append("{\"id\":").append(n).append(",\"rateContent\":\"评价 ").append(n)
					.append("\",\"pics\":").append(pics.isEmpty() ? "\"\"" : "[\"" + String.join("\",\"", pics) + "\"]").append('}');
		}
		return callback + "({\"rateDetail\":{\"paginator\":{\"lastPage\":" + (known ? item.lastPage() : 0) + ",\"page\":" + page
				+ "},\"rateList\":[" + list + "]}})";
	}

	/** 图片：每个像素列取地址中的一个字符，所以每张图片的字节都不同 */
	public static byte[] picture(String address) throws IOException
	{
		BufferedImage image = new BufferedImage(address.length(), 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < address.length(); x++)
		{
			for (int y = 0; y < 16; y++)
			{
				image.setRGB(x, y, address.charAt(x) * 0x020301);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
