/*
 * Reads, adds to and deducts a user's gold balance on an external platform over HTTP, and notifies
 * that platform when a user exits. Each request puts its fields in a key-sorted map, adds an MD5
 * signature made with the game's platform key, and posts the map. A balance change first stores a
 * trace record with status 1, then posts the change, then saves the same record as status 2 on a
 * SUCCESS reply or 3 otherwise. The public add and deduct methods go through updateUserGolds,
 * which uses the user-id endpoints. The exit notice runs on a shared thread pool.
 */
package com.syrirex.framework.plat;

import com.alibaba.fastjson.JSONObject;
import com.syrirex.framework.common.GameDataIDS;
import com.syrirex.framework.common.PlatConstants;
import com.syrirex.framework.common.ThreadExcutors;
import com.syrirex.framework.common.bean.UserGoldsUpdateData;
import com.syrirex.framework.dubbo.ConsumerService;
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
public class YzfxPlatUserGoldLogic{

	private static final Logger logger = LoggerFactory.getLogger(YzfxPlatUserGoldLogic.class);
	
	/**
	 * Signs only accesstoken and appid, posts them, and reads "golds" from a SUCCESS reply.
	 */
	public int getUserGolds(String clientId, String userName, String accesstoken, int gameID){
		SortedMap<String, Object> params = new TreeMap<String, Object>();
		String appID = GameDataIDS.getGamePlatID(gameID);
		
		params.put("accesstoken", accesstoken);
		params.put("appid", appID);
		// The signature is made over the entries in the map at this point, so it is put in after
		// the fields it covers.
		String sign = MD5Util.sign(params, GameDataIDS.getGamePlatKey(gameID));
		params.put("sign", sign);
		
		try {
			String results = UrlPostUtil.getInstace().postUrlWithMsg(PlatConstants.YZFX_PLAT_USER_COIN_URL, params);
			JSONObject jsonObject = JSONObject.parseObject(results);
			// The null check covers a body that fastjson parses to null, such as an empty one; any
			// other return_code falls to the error branch.
			if (jsonObject != null && "SUCCESS".equals(jsonObject.getString("return_code"))) {
				logger.info("获取用户金币成功" + results);
				return jsonObject.getIntValue("golds");			
			}
			else {
				// The new Exception is logged only to record the stack trace; nothing is thrown.
				logger.error("获取用户金币失败" + results, new Exception());
			}
		} catch (IOException e) {
			logger.error("获取平台用户金币异常", e);
		}
		// A failed reply and an I/O error both return 0, so callers get the same value as for an
		// empty balance.
		return 0;
	}

	public boolean decUserGolds(int gameID, String clientId, String userName, int golds, String detail, String accesstoken, int platUserID){
		return updateUserGolds(gameID, clientId, userName, golds, detail, accesstoken, false, platUserID);
	}
	
	public boolean addUserGolds(int gameID, String clientId, String userName, int golds, String detail, String accesstoken, int platUserID){
		return updateUserGolds(gameID, clientId, userName, golds, detail, accesstoken, true, platUserID);
	}
	
	/**
	 * A platUserID of -1 skips the notice. Otherwise the post runs on the thread pool, so the
	 * caller does not wait and failures are only logged.
	 */
	public void exitGame(String token, int platUserID){
		if (platUserID == -1) {
			return;
		}
		ThreadExcutors.getInstance().submit(new Runnable() {
			
			@Override
			public void run() {
				SortedMap<String, Object> params = new TreeMap<String, Object>();
				params.put("userid", platUserID);
				params.put("accesstoken", token);
				try {
					String results = UrlPostUtil.getInstace().postUrlWithMsg(PlatConstants.YZFX_PLAT_USER_EXIT_URL, params);
					// the access token is kept out of the log
					SortedMap<String, Object> logParams = new TreeMap<String, Object>(params);
					logParams.remove("accesstoken");
					logger.info("退出平台" + JSONObject.toJSONString(results) + ", " + JSONObject.toJSONString(logParams));
				} catch (IOException e) {
					logger.error("退出通知平台异常", e);
				}
			}
		});
	}
	
	private boolean updateUserGolds(int gameID, String clientId, String userName, int golds, String detail, 
			String accesstoken, boolean isAdd, int platUserID){
		// A "test" client id returns false before any trace record is written or any request is
		// sent.
		if("test".equals(clientId)){
			return false;
		}
		boolean ret = false;
		// Any exception from the user-id path, including the bare Exception it throws after an I/O
		// error, is logged here and turned into false.
		try {
			ret = updateUserGoldsByUserID(gameID, clientId, userName, golds, detail, isAdd, platUserID);
		} catch (Exception e1) {
			logger.error((isAdd ? "增加" : "扣除") + "平台用户金币异常", e1);
		}
		return ret;
	}
	
	private boolean updateUserGoldsByToken(int gameID, String clientId, String userName, int golds, String detail, String accesstoken, boolean isAdd)
			throws Exception {
		if("test".equals(clientId)){
			return false;
		}
		boolean ret = false;
		UserGoldsUpdateData traceData = saveTraceInfo(gameID, clientId, userName, golds, detail);
		
		
		SortedMap<String, Object> params = new TreeMap<String, Object>();
		params.put("token", accesstoken);
		params.put("trade_golds_num", traceData.getGolds());
		String appID = GameDataIDS.getGamePlatID(gameID);
		params.put("appid", appID);
		String sign = MD5Util.sign(params, GameDataIDS.getGamePlatKey(gameID));
		params.put("sign", sign);
		
		params.put("detail", traceData.getDetail());
		params.put("trade_time", traceData.getTime());
		params.put("out_trade_no", traceData.getOrderId());
		params.put("username", userName);
		try {
			String results = "";
			if (isAdd) {
				results = UrlPostUtil.getInstace().postUrlWithMsg(PlatConstants.YZFX_PLAT_USER_COIN_ADD_URL, params);
			} else {
				results = UrlPostUtil.getInstace().postUrlWithMsg(PlatConstants.YZFX_PLAT_USER_COIN_CHANGE_URL, params);
			}
			JSONObject jsonObject = JSONObject.parseObject(results);
			// On success the balance is read again with a second request, only so it can be
			// logged.
			if ("SUCCESS".equals(jsonObject.getString("return_code"))) {
				traceData.setStatus((byte) 2);
				ret = true;
				long platCoin = getUserGolds(clientId, userName, accesstoken, gameID);
				logger.info("通过token" + (isAdd ? "增加" : "扣除") + "用户金币成功" + results + ", 当前平台剩余"+ platCoin);
			}
			else {
				traceData.setStatus((byte) 3);
				// the token is kept out of the log
				SortedMap<String, Object> logParams = new TreeMap<String, Object>(params);
				logParams.remove("token");
				logger.error("通过token" + (isAdd ? "增加" : "扣除") + "用户金币失败" + results + ", " + JSONObject.toJSONString(logParams), new Exception());
			}
			
			ConsumerService.getInstance().getDbManager().saveOrUpdate(traceData, 0L);
		} catch (IOException e) {
			logger.error("通过token" + (isAdd ? "增加" : "扣除") + "平台用户金币异常", e);
			throw new Exception();
		}
		
		return ret;
	}
	
	public boolean updateUserGoldsByUserID(int gameID, String clientId, String userName, int golds, String detail, boolean isAdd, int platUserID)
			throws Exception {
		if("test".equals(clientId)){
			return false;
		}
		boolean ret = false;
		// The trace record is stored before the request, so an attempt stays recorded with status
		// 1 even when the post throws.
		UserGoldsUpdateData traceData = saveTraceInfo(gameID, clientId, userName, golds, detail);
		
		SortedMap<String, Object> params = new TreeMap<String, Object>();
		params.put("userid", platUserID);
		params.put("trade_golds_num", traceData.getGolds());
		String appID = GameDataIDS.getGamePlatID(gameID);
		params.put("appid", appID);
		// Only userid, trade_golds_num and appid are signed; detail, trade_time, out_trade_no,
		// username and, for deductions, type are added after signing.
		String sign = MD5Util.sign(params, GameDataIDS.getGamePlatKey(gameID));
		params.put("sign", sign);
		
		params.put("detail", traceData.getDetail());
		params.put("trade_time", traceData.getTime());
		params.put("out_trade_no", traceData.getOrderId());
		params.put("username", userName);
		try {
			String results = "";
			if (isAdd) {
				results = UrlPostUtil.getInstace().postUrlWithMsg(PlatConstants.YZFX_PLAT_USER_COIN_ADD_BY_USERID_URL, params);
			} else {
				// Only deductions send type 1, and it goes to the change endpoint rather than the
				// add endpoint.
				params.put("type", 1);
				results = UrlPostUtil.getInstace().postUrlWithMsg(PlatConstants.YZFX_PLAT_USER_COIN_CHANGE_BY_USERID_URL, params);
			}
			JSONObject jsonObject = JSONObject.parseObject(results);
			if ("SUCCESS".equals(jsonObject.getString("return_code"))) {
				traceData.setStatus((byte) 2);
				ret = true;
				logger.info("通过userid" + (isAdd ? "增加" : "扣除") + "用户金币成功" + ", 数量" + golds 
						+ ", 返回结果:"+ results + ", 请求参数" + JSONObject.toJSONString(params));
			}
			else {
				traceData.setStatus((byte) 3);
				logger.error("通过userid" + (isAdd ? "增加" : "扣除") + "用户金币失败" + ", 返回结果:"+ results + ", 请求参数" + JSONObject.toJSONString(params),
						new Exception());
			}
			
			// This save is skipped when the post throws, since the catch rethrows without saving.
			ConsumerService.getInstance().getDbManager().saveOrUpdate(traceData, 0L);
		} catch (IOException e) {
			logger.error("通过userid" + (isAdd ? "增加" : "扣除") + "平台用户金币异常" + ", 请求参数" + JSONObject.toJSONString(params), e);
			throw new Exception();
		}
		
		return ret;
	}
	
	/**
	 * Builds the trace record, stores it, and returns it with the id the store gave back.
	 */
	private UserGoldsUpdateData saveTraceInfo(int gameID, String clientId, String userName, int golds, String detail){
		UserGoldsUpdateData data = new UserGoldsUpdateData();
		data.setUsername(userName);
		data.setGolds(golds);
		data.setClientId(clientId);
		data.setTime(DateTime.now().toString("yyyyMMddHHmmss"));
		data.setDetail(GameDataIDS.getGameName(gameID) + "" + detail);
		// Joins gameID, clientId, userName and the current millis; for example, game 5, client
		// "c1", user "bob" at 1700000000000 gives "5c1bob1700000000000". Two calls for the same
		// user in the same millisecond get the same order id.
		data.setOrderId(gameID + "" + clientId + "" + userName + "" + System.currentTimeMillis());
		data.setStatus((byte) 1);
		long dataId = ConsumerService.getInstance().getDbManager().saveOrUpdate(data, 1L);
		data.setId(dataId);
		return data;
	}

}
