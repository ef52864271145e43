/*
 * Each time the service is started, it downloads the full stock code list and rewrites the local
 * table off the main thread. The HTTP callback parses the list and hands any non-empty result to
 * WriteData. WriteData clears the old rows when a save date exists, saves the new rows and stores
 * today's date, all under one class lock. It then broadcasts to ConnectionChangeReceiver.
 */
package com.pelrevia.yeniu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelrevia.yeniu.bean.StockCodeBean;
import com.pelrevia.yeniu.constant.Constants;
import com.pelrevia.yeniu.db.DBOpera;
import com.pelrevia.yeniu.receiver.ConnectionChangeReceiver;
import com.pelrevia.yeniu.utils.Utils;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsSharedPreferences;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.apache.http.Header;

public class StockService extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is used only through start
		// requests.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start sends a new download, so two downloads can overlap. Their database writes
		// are serialised in WriteData.
		downStock();
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void downStock(){
		UtilsHttpRequest.post(Constants.InterfaceName.STOCKACTION_GETSTOCKCODE.getMethod(), null, this, new UtilsHttpRequest.CallBack() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String data,String msg,Integer code) {
				if(!TextUtils.isEmpty(data)){
					List<StockCodeBean> datas = JSON.parseObject(data, new TypeReference<List<StockCodeBean>>(){}.getType());
					
					if(datas.size()!=0){
						new Thread(new WriteData(StockService.this, datas)).start();
					}
				}
			}
		});
	}
	
	class WriteData implements Runnable {
		private List<StockCodeBean> datas;
		private DBOpera dbOpera;
		private Context mContext;
		
		public WriteData(Context context, List<StockCodeBean> data){
			this.datas = data; 
			dbOpera = DBOpera.getInstance(StockService.this);
			mContext=context;
		}

		@Override
		public void run() {
			// The lock on the class object makes delete, save and date stamp run as one unit. Two
			// concurrent runs therefore cannot interleave their rows.
			synchronized (StockService.class) {
				// A stored date marks that the table already holds rows. On the first run no date
				// exists, so only the save happens.
				if(!TextUtils.isEmpty(UtilsSharedPreferences.getStringValue("stock_code", mContext, "date")))
					dbOpera.deleteTable(StockCodeBean.class);
				dbOpera.saveDatas(datas);
				
				// 保存更新时间
				UtilsSharedPreferences.putStringValue(
						"stock_code",
						mContext,
						"date",
						Utils.getTimeDaily());
			}
			// Sent after the new date is stored and outside the lock, as an explicit broadcast to
			// ConnectionChangeReceiver.
			sendBroadcast(new Intent(mContext, ConnectionChangeReceiver.class));
		}

	}
}
