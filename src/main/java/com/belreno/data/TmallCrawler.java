/*
 * Scrapes review pictures for one product over HTTP with HttpUnit. fetchSellerId reads the seller
 * id from the product page, fetchLastPage asks the review-list service for its last page number,
 * fetchPicUrls gathers picture paths from one page, and downloadImage saves one such path as a
 * file. The seller id and a page number are the inputs fetchPicUrls takes, and the "//"-prefixed
 * paths it returns are the form downloadImage expects. The three fetch methods share one
 * WebConversation, and every public method logs any exception and falls back to an empty string,
 * zero, a partial list or no file.
 */
package com.belreno.data;

import com.meterware.httpunit.HttpUnitOptions;
import com.meterware.httpunit.WebConversation;
import com.meterware.httpunit.WebResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class TmallCrawler {

    /**
     * Built on the first getInstance call and reused after that; the public constructor can still
     * create separate instances.
     */
    private static TmallCrawler instance;
    private WebConversation conversation;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * setScriptingEnabled is a static HttpUnit option, so turning scripting off here applies to
     * every WebConversation in the JVM, not only to this one.
     */
    public TmallCrawler() {
        conversation = new WebConversation();

        // 禁用JavaScript特性
        HttpUnitOptions.setScriptingEnabled(false);

    }

    public static TmallCrawler getInstance() {
        if (instance == null) {
            instance = new TmallCrawler();
        }
        return instance;
    }

    /**
     * 获取卖家编号
     */
    public final String fetchSellerId(String url) {
        String sellerId = "";
        try {

            WebResponse response = conversation.getResponse(url);
            // A URL containing "tmall.com" has the id in the value attribute of element
            // dsr-userid; any other URL is read from the data-sellerid attribute of J_Pine.
            if (url.contains("tmall.com")) {
                // When the element is missing, getElementById returns null and the next line
                // throws; the catch logs it and the method returns the empty string.
                Element sellerIdElement = response.getDOM().getElementById("dsr-userid");
                sellerId = sellerIdElement.getAttribute("value");
            } else {
                Element sellerIdElement = response.getDOM().getElementById("J_Pine");
                sellerId = sellerIdElement.getAttribute("data-sellerid");
            }
        } catch (Exception ex) {
            Logger.getLogger(TmallCrawler.class.getName()).log(Level.SEVERE, null, ex);
        }
        return sellerId;
    }

    /**
     * 获取评价列表的最后页码
     */
    public final int fetchLastPage(String sellerId, String goodsId) {
        int totalPage = 0;
        // Only page 1 is requested, just for its paginator; callback=a makes the server wrap the
        // JSON as a(...).
        String rateURLTemplate = "https://rate.tmall.com/list_detail_rate.htm?itemId=%s&sellerId=%s&order=3&currentPage=1&append=0&content=1&picture=1&callback=a";
        String rateURL = String.format(rateURLTemplate, goodsId, sellerId);
        try {
            WebResponse rateResponse = conversation.getResponse(rateURL);
            String pageContent = rateResponse.getText().trim();
            // 去掉JSONP回调包装 a(...)
            pageContent = pageContent.substring(2, pageContent.length() - 1);
            // For "a({...})" the cut keeps "{...}"; any other wrapping, such as one ending in
            // ");", leaves text the parser rejects, and the method returns 0.
            JSONObject rootObj = new JSONObject(pageContent);
            JSONObject rateDetail = rootObj.getJSONObject("rateDetail");
            JSONObject paginator = rateDetail.getJSONObject("paginator");
            // A missing key or a value that cannot be read as an int throws, leaving totalPage at
            // 0.
            totalPage = paginator.getInt("lastPage");
        } catch (Exception ex) {
            Logger.getLogger(TmallCrawler.class.getName()).log(Level.SEVERE, null, ex);
        }

        return totalPage;
    }

    /**
     * 获取图片列表
     */
    public final List fetchPicUrls(String sellerId, String goodsId, int page) {
        // Raw list of path strings; when an exception is caught it returns whatever was added
        // before the failure, possibly nothing.
        List picUrls = new ArrayList();
        String rateURLTemplate = "https://rate.tmall.com/list_detail_rate.htm?itemId=%s&sellerId=%s&order=3&currentPage=%s&append=0&content=1&picture=1&callback=a";
        // page fills the third %s through its string form, so page 3 gives currentPage=3.
        String rateURL = String.format(rateURLTemplate, goodsId, sellerId, page);
        try {
            WebResponse rateResponse = conversation.getResponse(rateURL);
            String pageContent = rateResponse.getText().trim();
            // 去掉JSONP回调包装 a(...)
            pageContent = pageContent.substring(2, pageContent.length() - 1);
            JSONObject rootObj = new JSONObject(pageContent);
            JSONObject rateDetail = rootObj.getJSONObject("rateDetail");
            JSONArray rateList = rateDetail.getJSONArray("rateList");
            for (int i = 0; i < rateList.length(); i++) {
                JSONObject rateItemObj = rateList.getJSONObject(i);
                
                // A review whose "pics" is not an array, such as an empty string, is printed to
                // stdout and adds nothing; if the key is absent, get throws and ends the whole
                // loop through the catch.
                if(!(rateItemObj.get("pics") instanceof JSONArray)){
                    System.out.println(rateItemObj.get("pics"));
                }else{
                    JSONArray pictures = rateItemObj.getJSONArray("pics");
                    for (int k = 0; k < pictures.length(); k++) {
                        // Paths are stored exactly as given, starting with "//" and without a
                        // scheme.
                        picUrls.add(pictures.getString(k));
                    }
                }
            }

        } catch (Exception ex) {
            Logger.getLogger(TmallCrawler.class.getName()).log(Level.SEVERE, null, ex);
        }

        return picUrls;
    }

    /**
     * 下载商品评价图片
     *
     * @param path 图片标识
     * @param fileName 图片名称
     * @param location 图片保存位置
     */
    static public void downloadImage(String path, String fileName, String location) {
        URL url = null;
        URLConnection connection = null;
        try {
            // Prefixing "http:" turns a path that begins with "//" into a full http URL; a path of
            // any other form gives a malformed URL that is logged.
            url = new URL("http:" + path);
            connection = url.openConnection();
            // Connecting may take at most 5000 ms before an exception is thrown and logged.
            connection.setConnectTimeout(5000);
            // The stream opens before the folder is created, so an unreachable URL leaves no new
            // directory behind.
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[1024];
            File locationFile = new File(location);
            // mkdirs also creates missing parent folders; if it cannot, opening the output file
            // below throws and the error is logged.
            if (!locationFile.exists()) {
                locationFile.mkdirs();
            }
            // Both streams are closed when the block ends, the output first and then the input; an
            // existing file with the same name is overwritten.
            try (in; OutputStream fos = new FileOutputStream(new File(locationFile, fileName))) {
                int byteRead;
                // Copies in 1024-byte chunks; read returns -1 at the end of the stream, and each
                // write uses only byteRead bytes, so a short final chunk is not padded.
                while ((byteRead = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteRead);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(TmallCrawler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private WebConversation getConversation() {
        return conversation;
    }

    private void setConversation(WebConversation conversation) {
        this.conversation = conversation;
    }
}
