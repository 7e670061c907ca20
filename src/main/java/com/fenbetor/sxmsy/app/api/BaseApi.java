/*
 * Wraps the app's server calls: each static method builds a JSON request body, posts it through
 * ApiHelper, and passes the Result to the caller's ResponseHandler. Several callbacks first update
 * shared state in the AppContext singleton, such as the stored User and access token, and then
 * send broadcasts such as USER_CHANGE, LOGIN or LOGOUT so other components can refresh. login
 * reads the token from AppContext, which renewAccessToken is the method here that stores it. A
 * resultCode of 1 means success in every callback. In most methods an exception thrown while
 * building or posting the request goes to the handler's exceptionListener.
 */
package com.fenbetor.sxmsy.app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.AppHelper;
import com.fenbetor.sxmsy.app.bean.User;
import com.fenbetor.sxmsy.app.util.JsonUtils;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;
import com.fenbetor.sxmsy.base.api.ApiHelper;
import com.fenbetor.sxmsy.base.api.ResponseHandler;
import com.fenbetor.sxmsy.base.api.Result;
import com.fenbetor.sxmsy.base.util.CryptoUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApi {

	private static final String TAG = BaseApi.class.getName();
	/**
	 * Base address used only by PersonAccount; the other endpoints are relative paths passed to
	 * ApiHelper.post.
	 */
	private static final String ESB_URL = "http://portal.example/mobileApp/";
	/**
	 * Relative endpoint paths, each used by one method below.
	 */
	private static final String URL_LOGIN = "/api/login"; //1用户登录
	private static final String URL_REGISTER = "/api/register"; // 2 注册
	private static final String URL_FORGET_PWD = "/api/forgetPwd"; // 3 忘记密码
	private static final String URL_USER_INFO = "/api/getUserInfo"; // 4 用户信息
	private static final String URL_GET_MSG = "/api/getMsg"; // 5 获取用户消息
	private static final String URL_SEND_MSG = "/api/sendMsg"; // 6 发送用户消息
	private static final String URL_LOGOUT = "/api/logout"; // 7 登出
	private static final String URL_BIND_SICARD = "/api/bindSiCard"; //8 绑定社保卡
	private static final String URL_INIT = "/api/init";  //9 初始化app
	private static final String URL_FINDUSER = "/api/findUser";  //10 检查用户存在性
	private static final String URL_REMOVE_BIND_SICARD = "/api/removeBindSiCard";  //11 解除绑定社保卡
	private static final String URL_CHANGE_PWD = "/api/changePwd";  //12 修改用户密码
	private static final String URL_SEND_FOR_CAPTCHA = "/api/sendForCaptcha";  //13 验证码
	private static final String URL_SEND_REG_CAPTCHA = "/api/sendRegCaptcha";  //14注册用发送验证码
	private static final String URL_GET_MENU_STORE = "/api/getStore";  //15获取首页存储菜单
	private static final String URL_MENU_STORE = "/api/store";  //16发送首页存储菜单
	private static final String URL_RESET_PWD = "/api/resetPwd";  //17凭社保卡号重置密码

	//重新生成accessToken
	public static void renewAccessToken(final ResponseHandler handler) {
		try {
			// The token comes from AppHelper's properties, not from AppContext, so it is only
			// added to the device info when one was saved earlier.
			String accessToken = AppHelper.getInstance().getProperty("accessToken");
			Map<String, String> params = AppHelper.getDeviceInfo();
			JSONObject paramJson = new JSONObject(params);
			if (accessToken != null) {
				paramJson.put("accessToken", accessToken);
			}
			Log.d(TAG, "renewAccessToken:" + params);
			// Uses a full URL with postDirect rather than a relative path with post.
			ApiHelper.postDirect("http://portal.example/platform/api/init", paramJson, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					// State is updated only when the call succeeded and a body came back;
					// otherwise the result goes to the handler untouched.
					if(result.resultCode == 1 && result.resultBody != null) {
						try {
							AppContext context = AppContext.getInstance();
							
							String newToken = result.resultBody.getString("accessToken");
							context.setAccessToken(newToken);
							// getBoolean throws if isLogin is missing, which jumps to the catch
							// below after the new token has already been stored and skips the
							// broadcast.
							boolean isLogin = result.resultBody.getBoolean("isLogin");
							if(isLogin) {
								User user = new User();
								jsonToUser(result.resultBody, user);
								Log.d(TAG, "save user:" + user);
								context.saveUserInfo(user);
							}else {
								context.cleanUserInfo();
							}
							// Sent whether the user was saved or cleared, so listeners refresh in
							// both cases.
							AppContext.getInstance().sendBroadcast(new Intent("com.fenbetor.action.USER_CHANGE"));
						} catch (JSONException e) {
							Log.e(TAG, "json parse error", e);
						}
					}
					// Here the handler may be null, so a caller can refresh the token without a
					// callback and still get the state update.
					if(handler != null) {
						handler.onResponse(result);
					}
				}
			});	
		} catch(Exception e) {
			handler.exceptionListener(e);
		}
	}

	//登录用户返回token和user信息
	public static void login(final String username, final String password, final Activity activity, final ResponseHandler handler) {
		try {
			JSONObject params = new JSONObject();
			params.put("username", username);
			// The password is sent twice: as an MD5 hash under password and, further down, through
			// pwdEncrypt under authPassword.
			String pwd = CryptoUtils.md5(password);
			params.put("password", pwd);
			String pwd1 = CryptoUtils.pwdEncrypt(password);
			params.put("authPassword", pwd1);
			// Sends the token that AppContext holds, which renewAccessToken sets.
			params.put("accessToken", AppContext.getInstance().getAccessToken());
			String channelId = AppHelper.getInstance().getProperty("channelId");
			// pushId is added only when a channelId property has been saved.
			if(channelId != null){
				JSONObject pushId = new JSONObject();
				pushId.put("platform", "android");
				pushId.put("channelId", channelId);
				params.put("pushId", pushId);
			}
			ApiHelper.post(URL_LOGIN, params, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					if(result.resultCode == 1) {
						User user = new User();
						try {
							// jsonToUser fills the fields first; the username and telephone set
							// below then replace what it set.
							jsonToUser(result.resultBody, user);
							// A response without username leaves the name empty, replacing the
							// value jsonToUser copied.
							String nusername = "";
							if(result.resultBody.has("username")){
								nusername = result.resultBody.getString("username");
							}
							String telephone = "";
							if(result.resultBody.has("telephone")){
								telephone = result.resultBody.getString("telephone");
							}else {
								// When there is no telephone, _id is used as the telephone. If
								// neither key exists, getString throws, and the catch logs it
								// while the user keeps the fields set so far.
								telephone = result.resultBody.getString("_id");
							}
							// The telephone is also written under the key telephone in the
							// userInfo store opened with the calling activity.
							new SharePreferenceTools(activity, "userInfo", Context.MODE_APPEND).putString("telephone", telephone);
							user.setUsername(nusername);
							user.setTelephone(telephone);
						} catch (JSONException e) {
							Log.e(TAG, "json parse error ", e);
						}
						Log.d(TAG, "save user:" + user);
						// Runs even after a parse error, so a partly filled User can be saved.
						AppContext.getInstance().saveUserInfo(user);
						// LOGIN is sent before USER_CHANGE.
						AppContext.getInstance().sendBroadcast(new Intent("com.fenbetor.action.LOGIN"));
						AppContext.getInstance().sendBroadcast(new Intent("com.fenbetor.action.USER_CHANGE"));
					}
					// Called on both success and failure, after the state change and broadcasts.
					handler.onResponse(result);
				}
			});
		} catch(Exception e) {
			handler.exceptionListener(e);
		}
	}
	
	// 是否存在该用户
	public static void findUser(final String idCard, final ResponseHandler handler) {
		try {
			JSONObject paramJson = new JSONObject();
			paramJson.put("idCard", idCard);
			ApiHelper.post(URL_FINDUSER, paramJson, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					if (result.resultCode == 1) {
						Log.d(TAG, "该人员存在");
					}
					handler.onResponse(result);
				}
			});
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}

	/**
	 * Copies the four fields from the response by the keys shown; the other methods' response
	 * bodies are read through this helper.
	 */
	private static void jsonToUser(@NonNull JSONObject json, @NonNull User user) throws JSONException {
		user.setUsername(JsonUtils.getString(json, "username"));
		user.setRealName(JsonUtils.getString(json, "aac003"));
		user.setCardNum(JsonUtils.getString(json, "bcc002"));
		user.setIdCard(JsonUtils.getString(json, "aac002"));
	}

	/**
	 * 登出
	 */
	public static void logout(final ResponseHandler handler) {
		// Posts with no body and has no try block, so an exception from post reaches the caller
		// instead of exceptionListener.
		ApiHelper.post(URL_LOGOUT, null, new ResponseHandler() {
			@Override
			public void onResponse(Result result) {
				if(result.resultCode == 1) {
					// The user and token are cleared only when the server confirms the logout; a
					// failed logout leaves them in place.
					AppContext.getInstance().cleanUserInfo();
					AppContext.getInstance().cleanToken();
					AppContext.getInstance().sendBroadcast(new Intent("com.fenbetor.action.LOGOUT"));
				}
				handler.onResponse(result);
			}
		});
	}

	/**
	 * 获取用户信息
	 */
	public static void userInfo(String accessToken, final ResponseHandler handler) {
		try {
			JSONObject params = new JSONObject();
			params.put("accessToken", accessToken);
			ApiHelper.post(URL_USER_INFO, params, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					if (result.resultCode == 1) {

					}
					handler.onResponse(result);
				}
			});
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}

	/**
	 * 获取最新版本
	 */
	public static void lastVersion(final ResponseHandler handler) {
		try {
			JSONObject params = new JSONObject();
			params.put("os", "android");
			// The handler is passed straight to post, so no local state changes on any result.
			ApiHelper.post("/api/lastVersion", params, handler);
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}


	/**注册用发送验证码
	 */
	public static void sendRegCaptcha(String phoneNumber, String accessToken, final ResponseHandler handler) {
		try {
			JSONObject paramJson = new JSONObject();
			paramJson.put("telephone", phoneNumber);
			paramJson.put("accessToken", accessToken);
			// The result is not inspected here; the caller's handler gets it directly.
			ApiHelper.post(URL_SEND_REG_CAPTCHA, paramJson, handler);
		} catch (Exception e) {
			handler.exceptionListener(e);
		}

	}
	
	/**忘记密码发送验证码
	 */
	public static void sendForCaptcha(String phoneNumber, String accessToken, final ResponseHandler handler) {
		try {
			JSONObject paramJson = new JSONObject();
			paramJson.put("telephone", phoneNumber);
			paramJson.put("accessToken", accessToken);
			ApiHelper.post(URL_SEND_FOR_CAPTCHA, paramJson, handler);
		} catch (Exception e) {
			handler.exceptionListener(e);
		}

	}

	
	// 注册
	public static void register(String username, String password, String telephone,
			String code, final ResponseHandler handler) {
		try {
			JSONObject paramJson = new JSONObject();
			paramJson.put("username", username);
			paramJson.put("code", code);
			paramJson.put("telephone", telephone);
			paramJson.put("regSource", "android");
			paramJson.put("regScene", "SXMSY");
			// Only pwdEncrypt is applied here, while login also sends an MD5 hash.
			paramJson.put("password", CryptoUtils.pwdEncrypt(password));
			ApiHelper.post(URL_REGISTER, paramJson, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					if (result.resultCode == 1) {

					}
					handler.onResponse(result);
				}
			});
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}
	
	// 修改密码
		public static void modifyPwd(String accessToken, String password, String newPassword,
				final ResponseHandler handler) {
			try {
				JSONObject paramJson = new JSONObject();
				paramJson.put("accessToken", accessToken);
				// The old and new passwords go through the same pwdEncrypt call.
				String pwd = CryptoUtils.pwdEncrypt(password);
				paramJson.put("password", pwd);
				String pwd1 = CryptoUtils.pwdEncrypt(newPassword);
				paramJson.put("newPassword", pwd1);
				ApiHelper.post(URL_CHANGE_PWD, paramJson, new ResponseHandler() {
					@Override
					public void onResponse(Result result) {
						if (result.resultCode == 1) {
			    			// A successful change clears the stored user but not the token, unlike
			    			// logout, which clears both.
			    			AppContext appContext = AppContext.getInstance();
			    			appContext.cleanUserInfo();
							AppContext.getInstance().sendBroadcast(new Intent("com.fenbetor.action.USER_CHANGE"));
						}
						handler.onResponse(result);
					}
				});
			} catch (Exception e) {
				handler.exceptionListener(e);
			}
		}
		
		
	// 忘记密码(重置密码)
	public static void forgetPwd(String accessToken, String telephone,
			String code, String password, final ResponseHandler handler) {
		try {
			JSONObject paramJson = new JSONObject();
			paramJson.put("accessToken", accessToken);
			paramJson.put("telephone", telephone);
			paramJson.put("code", code);
			// The new password is encrypted the same way as in register, so the same scheme is
			// used on every path that sets a password.
			String pwd = CryptoUtils.pwdEncrypt(password);
			paramJson.put("password", pwd);
			ApiHelper.post(URL_FORGET_PWD, paramJson, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					if (result.resultCode == 1) {
						Log.d(TAG, "密码重置成功");
					}
					handler.onResponse(result);
				}
			});
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}

	// 忘记密码(凭社保卡号重置密码)
	public static void resetPwd(String accessToken, String cardNo,
			String password, final ResponseHandler handler) {
		try {
			JSONObject paramJson = new JSONObject();
			paramJson.put("accessToken", accessToken);
			paramJson.put("cardNo", cardNo);
			String pwd = CryptoUtils.pwdEncrypt(password);
			paramJson.put("password", pwd);
			// The account is found by card number instead of telephone and code.
			ApiHelper.post(URL_RESET_PWD, paramJson, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					if (result.resultCode == 1) {
						Log.d(TAG, "密码重置成功");
					}
					handler.onResponse(result);
				}
			});
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}

	//绑定社保卡
	public static void bindSiCard(String accessToken, final String idCard, final String realname,
			final String cardNo, final ResponseHandler handler) {
		try {
			JSONObject params = new JSONObject();
				params.put("idCard", idCard);
			params.put("accessToken", accessToken);
			params.put("realname", realname);
			params.put("cardNo", cardNo);
			ApiHelper.post(URL_BIND_SICARD, params, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					if(result.resultCode == 1) {
						// The local user is updated from the arguments this method was given, not
						// from the response body, and then saved again.
						User user = AppContext.getInstance().getUserInfo();
						user.setCardNum(cardNo);
						user.setRealName(realname);
						user.setIdCard(idCard);
						Log.d(TAG, "save cardno:" + user);
						AppContext.getInstance().saveUserInfo(user);
					}
					handler.onResponse(result);
				}
			});
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}

	//解除绑定社保卡
	public static void removeBindSiCard(String accessToken, String idCard,
			final String realname, final String cardNo, final ResponseHandler handler) {
		try {
			JSONObject params = new JSONObject();
			params.put("idCard", idCard);
			params.put("accessToken", accessToken);
			params.put("realname", realname);
			params.put("cardNo", cardNo);
			ApiHelper.post(URL_REMOVE_BIND_SICARD, params, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					// Only logs; the stored User keeps its card fields after unbinding.
					if(result.resultCode == 1) {
						Log.i(TAG, "解除绑定成功");
					}
					handler.onResponse(result);
				}
			});
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}

	//查询用户消息
	public static void getUserMessage(String accessToken, final Integer page, Integer rows, 
			final ResponseHandler handler) {
		try {
			JSONObject params = new JSONObject();
			params.put("page", page);
			params.put("accessToken", accessToken);
			// The rows argument is sent under the key pageSize.
			params.put("pageSize", rows);
			ApiHelper.post(URL_GET_MSG, params, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					if(result.resultCode == 1) {
						Log.d(TAG, "查询用户消息，第" + String.valueOf(page) + "页");
					}
					handler.onResponse(result);
				}
			});
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}
	
	// 发送消息到设备
	public static void sendMessage(String telphone, Boolean needPush, 
			final String content, String hyperlink, final ResponseHandler handler) {
		try {
			JSONObject params = new JSONObject();
			// The key is spelled telphone, and no access token is sent with this request.
			params.put("telphone", telphone);
			params.put("needPush", needPush);
			params.put("content", content);
			params.put("hyperlink", hyperlink);
			ApiHelper.post(URL_SEND_MSG, params, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					if (result.resultCode == 1) {
						// The content is captured by the callback only so that it can be logged.
						Log.d(TAG, "发送消息成功，内容为：" + content);
					}
					handler.onResponse(result);
				}
			});
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}

    //查询首页存储菜单
	public static void getMenuStore(String accessToken, final ResponseHandler handler) {
		try {
			JSONObject params = new JSONObject();
			params.put("accessToken", accessToken);
			ApiHelper.post(URL_GET_MENU_STORE, params, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					// On any result the response goes to the handler unchanged; no menu data is
					// stored locally.
					if(result.resultCode == 1) {
					}
					handler.onResponse(result);
				}
			});
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}

	//发送首页存储菜单
	public static void sendMenuStore(String accessToken, String myStore, final ResponseHandler handler) {
		try {
			JSONObject params = new JSONObject();
			params.put("accessToken", accessToken);
			// myStore is sent as a string, so the caller has to serialize the menu before calling.
			params.put("myStore", myStore);
			ApiHelper.post(URL_MENU_STORE, params, new ResponseHandler() {
				@Override
				public void onResponse(Result result) {
					if(result.resultCode == 1) {
					}
					handler.onResponse(result);
				}
			});
		} catch (Exception e) {
			handler.exceptionListener(e);
		}
	}


	//查询个人帐户
	public static void PersonAccount(String accessToken, ResponseHandler handler) {
		try {
			JSONObject paramJson = new JSONObject();
			// The token travels in the query string and the JSON body stays empty; postDirectnoCry
			// is used with the full URL.
			String url = ESB_URL + "yybx/queryGrzhForJson.html?token="+accessToken;
			ApiHelper.postDirectnoCry(url, paramJson, handler);
		} catch (Exception e) {
			// On failure the exception is only printed and the handler is never called.
			e.printStackTrace();
		}
	}

}
