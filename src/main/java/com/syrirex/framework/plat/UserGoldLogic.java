/*
 * Reads and changes a user's gold balance on an external platform through signed JSON POSTs. Each
 * request puts its parameters in a TreeMap, so MD5Util.sign sees them in key order, and then adds
 * the sign. A change first saves a trace record with status 1 through DbManager. It then sends the
 * trade and saves the record again with status 2 on success or 3 on failure. If that throws,
 * updateUserGolds retries from a new thread.
 */
package com.syrirex.framework.plat;

import com.alibaba.fastjson.JSONObject;
import com.syrirex.framework.common.GameDataIDS;
import com.syrirex.framework.common.PlatConstants;
import com.syrirex.framework.common.bean.UserGoldsUpdateData;
import com.syrirex.framework.dubbo.ConsumerService;
import com.syrirex.framework.utils.CommUtils;
import com.syrirex.framework.utils.MD5Util;
import com.syrirex.framework.utils.UrlPostUtil;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UserGoldLogic {
	
	private static final Logger logger = LoggerFactory.getLogger(UserGoldLogic.class);
	
	/**
	 * Returns the golds field only when both return_code and result_code are SUCCESS; any other
	 * reply, a null parse or an IOException yields 0.
	 */
	public int getUserGolds(String clientId, String userName) {
		SortedMap<String, Object> params = new TreeMap<>();
		params.put("client_id", clientId);
		params.put("username", userName);
		params.put("nonce_str", CommUtils.randomNonceStr());

		String sign = MD5Util.sign(params, "YOUR_APP_SECRET");
		// The sign is added after signing, so it is not part of the signed content.
		params.put("sign", sign);
		
		logger.info("发起获取金币请求" + JSONObject.toJSONString(params));
		
		try {
			String results = UrlPostUtil.getInstace().postUrlWithMsg(PlatConstants.ZLYY_PLAT_USER_GOLDS_URL, JSONObject.toJSONString(params));
			JSONObject jsonObject = JSONObject.parseObject(results);
			if(jsonObject != null && "SUCCESS".equals(jsonObject.getString("return_code")) && "SUCCESS".equals(jsonObject.getString("result_code"))) {
				logger.info("获取用户金币成功" + results);
				return jsonObject.getIntValue("golds");
			}else {
				logger.error("获取用户金币失败" + results, new Exception());
			}
			
		} catch (IOException e) {
			logger.error("获取平台用户金币异常", e);
		}
		
		return 0;
	}
	
	public void updateUserGolds(int gameID, String clientId, String userName, int golds, String detail) {
		
		// Client id "test" skips the platform and writes no trace record.
		if("test".equals(clientId)) {
			return;
		}
		
		try {
			updateUserGoldsPlat(gameID, clientId, userName, golds, detail);
		}catch (Exception e) {
			// 失败后在后台线程重试
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Makes up to five attempts 3 seconds apart and stops at the first one that
					// returns without throwing; each attempt goes through saveTraceInfo again, so
					// it saves a new record with a new order id.
					for(int i = 0; i < 5; i++) {
						try {
							Thread.sleep(3000);
							updateUserGoldsPlat(gameID, clientId, userName, golds, detail);
							break;
						}catch(Exception e) {
							logger.error(userName + "修改用户金币重试失败", e);
						}
					}
				}
			}).start();
		}
	}
	
	private void updateUserGoldsPlat(int gameID, String clientId, String userName, int golds, String detail) throws Exception {
		UserGoldsUpdateData traceData = saveTraceInfo(gameID, clientId, userName, golds, detail);
		
		SortedMap<String, Object> params = new TreeMap<>();
		params.put("client_id", clientId);
		params.put("username", userName);
		params.put("nonce_str", CommUtils.randomNonceStr());
		params.put("out_trade_no", traceData.getOrderId());
		params.put("trade_golds_num", traceData.getGolds());
		params.put("trade_time", traceData.getTime());
		params.put("detail", traceData.getDetail());
		
		String sign = MD5Util.sign(params, "YOUR_APP_SECRET");
		params.put("sign", sign);
		
		try {
			String paramsStr = JSONObject.toJSONString(params);
			
			logger.info("发起修改金币请求" + paramsStr);
			
			String results = UrlPostUtil.getInstace().postUrlWithMsg(PlatConstants.ZLYY_PLAT_USER_GOLDS_TRADE_URL, paramsStr);
			
			logger.info(userName + "发起修改用户金币" + paramsStr);
			
			JSONObject jsonObject = JSONObject.parseObject(results);
			if("SUCCESS".equals(jsonObject.getString("return_code")) && "SUCCESS".equals(jsonObject.getString("result_code"))) {
				traceData.setStatus((byte) 2);
				logger.info("修改用户金币成功" + results);
			}else {
				traceData.setStatus((byte) 3);
				logger.error("修改用户金币失败" + results, new Exception());
			}
			
			// Saves the same object again, now carrying the id from the first save and the final
			// status.
			ConsumerService.getInstance().getDbManager().saveOrUpdate(traceData, 0);
		} catch (IOException e) {
			throw e;
		}
	}
	
	private UserGoldsUpdateData saveTraceInfo(int gameID, String clientId, String userName, int golds, String detail) {
		UserGoldsUpdateData data = new UserGoldsUpdateData();
		data.setUsername(userName);
		data.setGolds(golds);
		data.setClientId(clientId);
		data.setTime(DateTime.now().toString("yyyyMMddHHmmss"));
		data.setDetail(GameDataIDS.getGameName(gameID) + "" + detail);
		// Concatenates game id, client id, user name and current millis: game 7, client c1 and
		// user bob at 1000 ms give "7c1bob1000".
		data.setOrderId(gameID + "" + clientId + "" + userName + "" + System.currentTimeMillis());
		data.setStatus((byte) 1);
		
		// The returned id is stored on the record, so the second saveOrUpdate passes the same id.
		long dataId = ConsumerService.getInstance().getDbManager().saveOrUpdate(data, 1);
		
		data.setId(dataId);
		
		return data;
	}
	
}
