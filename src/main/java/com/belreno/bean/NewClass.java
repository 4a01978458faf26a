/*
 * Parses one fixed review record held as a JSON string and prints its "pics" array, showing on a
 * single record how org.json reads the same field that TmallCrawler.fetchPicUrls collects from
 * live responses. A malformed string or a missing or non-array key raises JSONException, which is
 * logged at SEVERE instead of being thrown.
 */
package com.belreno.bean;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewClass {
    
    
    /**
     * Takes no arguments; it parses the literal once, prints, and returns.
     */
    public static void main(String[] args) {
        // The literal has the layout of one rateList element: its top-level "pics" key holds an
        // array of two image paths that begin with "//" and have no scheme, while the nested
        // "appendComment" object carries its own "pics" as an empty string, the non-array form
        // that fetchPicUrls prints instead of collecting.
        String json = "{\"aliMallSeller\":false,\"anony\":true,\"appendComment\":{\"commentId\":\"\",\"commentTime\":\"2015-12-23 15:50:16\",\"content\":\"服务态度非常好的 质量杠杠的\",\"days\":22,\"pics\":\"\",\"reply\":\"\"},\"attributes\":\"append:1,pic_height:800,leafCatId:50023620,tmall_vip_level:3,rate_order_worth:57080000,spuId:304368154,rate_worth:1180000,importFrom:10,sku:83085166069|颜色分类#3B象牙白六轴飞行器#3A套餐类型#3B【官方单电】送易损件-领券立减,xiaoer_gmt_modified:2016-01-03 12\\\\:26\\\\:54,userInfo_28:null,worth_score:76,worth_order_score:3430.0,userInfo_29:null,pic_width:800\",\"attributesMap\":{\"append\":\"1\",\"pic_height\":\"800\",\"leafCatId\":\"50023620\",\"tmall_vip_level\":\"3\",\"rate_order_worth\":\"57080000\",\"spuId\":\"304368154\",\"rate_worth\":\"1180000\",\"importFrom\":\"10\",\"sku\":\"83085166069|颜色分类#3B象牙白六轴飞行器#3A套餐类型#3B【官方单电】送易损件-领券立减\",\"xiaoer_gmt_modified\":\"2016-01-03 12:26:54\",\"userInfo_28\":\"null\",\"worth_score\":\"76\",\"worth_order_score\":\"3430.0\",\"userInfo_29\":\"null\",\"pic_width\":\"800\"},\"aucNumId\":\"\",\"auctionPicUrl\":\"\",\"auctionPrice\":\"\",\"auctionSku\":\"颜色分类:象牙白六轴飞行器;套餐类型:【官方单电】送易损件-领券立减\",\"auctionTitle\":\"\",\"buyCount\":0,\"carServiceLocation\":\"\",\"cmsSource\":\"天猫\",\"displayRatePic\":\"\",\"displayRateSum\":0,\"displayUserLink\":\"\",\"displayUserNick\":\"u***0\",\"displayUserNumId\":\"\",\"displayUserRateLink\":\"\",\"dsr\":0.0,\"fromMall\":true,\"fromMemory\":0,\"gmtCreateTime\":1448962580000,\"id\":258914983154,\"pics\":[\"//img.alicdn.com/bao/uploaded/i4/177650145610242426/TB2J2OxhVXXXXcVXXXXXXXXXXXX_!!0-rate.jpg\",\"//img.alicdn.com/bao/uploaded/i4/177650145610242426/TB2J2OxhVXXXXcVXXXXXXXXXXXX_!!1-rate.jpg\"],\"picsSmall\":\"\",\"position\":\"\",\"rateContent\":\"宝贝收到了，包装很严实，质量很好，很有保障，是正品，非常有品质，性价比很高\",\"rateDate\":\"2015-12-01 17:36:20\",\"reply\":\"\",\"sellerId\":605274034,\"serviceRateContent\":\"\",\"structuredRateList\":[],\"tamllSweetLevel\":3,\"tmallSweetPic\":\"tmall-grade-t3-18.png\",\"tradeEndTime\":1448952578000,\"tradeId\":\"\",\"useful\":true,\"userIdEncryption\":\"\",\"userInfo\":\"\",\"userVipLevel\":0,\"userVipPic\":\"\"}";
        try {
            JSONObject rootObj = new JSONObject(json);
            // getJSONArray throws JSONException when "pics" is absent or is not an array, and
            // control then goes to the catch below.
            JSONArray pics = rootObj.getJSONArray("pics");
            // The array is printed as compact JSON text, the two path strings inside brackets.
            System.out.println(pics);

        } catch (JSONException ex) {
            // A null message means the log record carries only the exception and its stack trace.
            Logger.getLogger(NewClass.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    
}
