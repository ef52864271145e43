/*
 * Delivers strategy catalog data to a callback, trying a locally cached string first and falling
 * back to the server. When the cache file holds a non-empty string and a callback is given, that
 * string is handed over at once. Otherwise a POST fetches the catalog, passes its list field to
 * the callback and writes the same field back to the cache file. The callback always receives raw
 * JSON text, not parsed objects.
 */
package com.pelrevia.yeniu.common;

import android.content.Context;

import com.pelrevia.yeniu.bean.StrategyEntity;
import com.pelrevia.yeniu.found.activity.FilterActivity;
import com.pelrevia.yeniu.utils.UtilsFile;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsStr;
import com.pelrevia.yeniu.utils.log.CommonLog;
import com.pelrevia.yeniu.utils.log.LogFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CeLue {
    /**
     *访问服务器获取策略数据，并且对数据进行缓存处理
     */
    public void getHttCeLuepData(Context mContext, final CeLueCallBack ceLueCallBack) {
        try {
            String str = UtilsFile.readStringCache(FilterActivity.dataPath);
            CommonLog  log= LogFactory.createLog("CeLue");
            log.i(">]===str="+str);
            // A null callback also forces a network request even when the cache holds data; the
            // reply is then only written to the cache.
            if (UtilsStr.isNotNull(str)&&ceLueCallBack!=null) {
                ceLueCallBack.onData(str);

            } else {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("version", "");
                UtilsHttpRequest.post("find/findAction_getFindCatalog", paramMap,mContext, new UtilsHttpRequest.CallBack() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        isCache = false;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                        if (data != null) {
                            try {
                                JSONObject json = JSONObject.parseObject(data);
                                if (ceLueCallBack != null) {
                                    // The callback fires before the list is parsed and cached, so
                                    // a later parse or write failure is only printed and does not
                                    // undo the delivery.
                                    ceLueCallBack.onData(json.getString("list"));
                                }
                                List<StrategyEntity> list = JSON.parseObject(json.getString("list"),
                                        new TypeReference<List<StrategyEntity>>() {
                                        });
                                UtilsFile.writeStringCache(FilterActivity.dataPath,json.getString("list"));//写入缓存
                            }catch (Exception e)
                            {

                                e.printStackTrace();
                            }


                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public interface CeLueCallBack{
        void onData(String data);
    }
}
