/*
 * Runs a Cocos2d-x game activity that gates a QuickSDK login and payment SDK behind runtime
 * permissions and passes login results to native code through JniMomo. At startup it warns about
 * low memory on old devices, then asks for phone-state and storage permissions, and only a granted
 * result reaches initSDK. initSDK registers the notifiers and initializes the SDK once. A login
 * success builds an XMUser and goes to doCheckLogin, either directly or after real-name
 * verification. The m_bInitSDK flag gates every Sdk call, lifecycle forwarding included, and exit
 * uses either the SDK's dialog or the game's own.
 */
package com.sydelia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class chinarailway extends Cocos2dxActivity{
	static{
		 // Runs once when the class is loaded, before onCreate, so the native library is in place
		 // before the Cocos2d-x base activity starts.
		 System.loadLibrary("cocos2dcpp");
	 }
    
    /**
     * Casts the base class's static context back to this activity, which is how SDK callbacks and
     * dialogs below reach the instance; getAa does the same.
     */
    public static chinarailway getThis(){
		 return (chinarailway)getContext();
	 }
	
	private static final String TAG = "chinarailway";
	public static boolean isActive = false;
	
	/**
	 * Set once in initSDK and never cleared, so it tells every SDK call and lifecycle hook whether
	 * the SDK was initialized.
	 */
	private boolean m_bInitSDK = false;
	
	private static final int REQUEST_CODE_PERMISSION_INIT = 0;
	private static final int REQUEST_CODE_PERMISSION_LOGIN = 1;
	/**
	 * Cleared after the first requestPermission call that finds something missing, so only later
	 * calls can send a permanently denied permission to the Settings dialog.
	 */
	private boolean m_bFirstReqPermission = true;

	private Handler mainThreadHandler = null;
	private boolean mbHaveLogin = false;
	private String mFinishedOpenUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The memory check only runs below API 13. The first line of /proc/meminfo reads like
		// "MemTotal: 250000 kB", so field 1 is the total in kB; 250000 is under 300000 and shows
		// the toast. Any read or parse error leaves -1 and shows no warning.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			long initial_memory = -1;
			try {
				FileReader fileReader = new FileReader("/proc/meminfo");
				BufferedReader bufferedReader = new BufferedReader(
						fileReader, 8192);
				String memTotalLine = bufferedReader.readLine();
				String[] memTotalFields = memTotalLine.split("\\s+");
				for (String num : memTotalFields) {
					Log.i(memTotalLine, num + "\t");
				}
				initial_memory = Integer.parseInt(memTotalFields[1]);
				bufferedReader.close();
			} catch (Exception e) {
				initial_memory = -1;
				Log.e(chinarailway.class.getName(), e.getMessage(), e.getCause());
			}

			if (initial_memory > 0 && initial_memory < 300000) {
				Log.d(chinarailway.class.getName(), "memory < 300MB");
				Toast.makeText(this.getApplicationContext(),
						"机身运行内存不足，可能无法正常游戏", Toast.LENGTH_SHORT).show();
			}
		}
		Log.d(chinarailway.class.getName(), "onCreate");
        super.onCreate(savedInstanceState);
		mainThreadHandler = new CrMainHandler();
		
		// If the permissions are already granted, the SDK is initialized synchronously here;
		// otherwise the system request is answered later in onRequestPermissionsResult.
		checkInitSDK(REQUEST_CODE_PERMISSION_INIT);
    }
	
	/**
	 * Below Android 6.0 (API 23) permissions are granted at install, so this returns true.
	 * Otherwise it returns false at the first permission that is not granted.
	 */
	private boolean checkPermissions(String[] permissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		
		for (String permission : permissions) {
			if (PermissionChecker.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * needList gets every permission that is not granted or that has a rationale, and needHandList
	 * gets the subset denied without a rationale.
	 */
	private void getDeniedPermissions(String[] permissions, List<String> needList, List<String> needHandList) {
		for (String permission : permissions) {
			int res = PermissionChecker.checkSelfPermission(this, permission);
			boolean bShould = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
			if (res != PackageManager.PERMISSION_GRANTED || bShould) {
				// Denied with no rationale means either never asked or "don't ask again". That is
				// why the first-request flag above must also be checked before sending the user to
				// Settings.
				if (res == PackageManager.PERMISSION_DENIED && !bShould) {
					needHandList.add(permission);
				} 
				needList.add(permission);
			} 
		}
	}
	
	/**
	 * Holds the code of the latest request; onRequestPermissionsResult only acts on a matching
	 * code, so a newer request replaces an older pending one.
	 */
	private int m_reqPermissionCode = 0;
	private void requestPermission(String[] permissions, int requestCode) {
		m_reqPermissionCode = requestCode;
		if (checkPermissions(permissions)) {
			permissionSuccess(m_reqPermissionCode);
		} else {
			List<String> needPermissions = new ArrayList<String>();
			List<String> needHandReqPermissions = new ArrayList<String>();
			getDeniedPermissions(permissions, needPermissions, needHandReqPermissions);
			
			// After the first attempt, any permission denied without a rationale sends the user to
			// a Settings prompt instead of the system dialog. The list names every missing
			// permission, e.g. both missing gives "获取手机信息,读写存储卡信息". Neither button reports back
			// through permissionSuccess or permissionFail.
			if (!m_bFirstReqPermission && needHandReqPermissions.size() > 0) {
				String strPermission = "";
				for (int i = 0; i < needPermissions.size(); ++i) {
					if (needPermissions.get(i).equals("android.permission.READ_PHONE_STATE")) {
						strPermission += "获取手机信息";
					} else if (needPermissions.get(i).equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
						strPermission += "读写存储卡信息";
					}
					
					if (i < needPermissions.size() - 1) { 
						strPermission += ",";
					}
				}

				new AlertDialog.Builder(this)  
				.setMessage("\r\n获取" + strPermission + "失败,将导致部分功能无法正常使用，需要到设置页面手动授权")  
				.setPositiveButton("去授权",new DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog, int which) {  
						// Opens this app's details page in system Settings, where the user can
						// grant the permissions by hand.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);  
						Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);  
						intent.setData(uri);  
						startActivity(intent);  
					}  
				}).setNegativeButton("取消",new DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog, int which) {  
						trace("权限获取失败");
					}  
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {  
					@Override  
					public void onCancel(DialogInterface dialog) {}  
				}).show(); 
			} else { 
				// The answer arrives in onRequestPermissionsResult with the same request code.
				ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), m_reqPermissionCode );
			}
			// Cleared on both paths, so the second call with a permanent denial already shows the
			// Settings dialog.
			m_bFirstReqPermission = false;

		} 
	}

	/**
	 * Returns true only when every entry is granted; an empty array would also pass, which is why
	 * the caller checks its length.
	 */
	private boolean verifyPermissions(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == m_reqPermissionCode) {
			// An empty grantResults array, which the system returns when the request is
			// interrupted, counts as failure.
			if (grantResults.length > 0 && verifyPermissions(grantResults)) { 
				permissionSuccess(m_reqPermissionCode);
			} else { 
				permissionFail(m_reqPermissionCode);
			}
		}
	}
	
	/**
	 * initSDK does nothing after the first call, so repeated grants are harmless; only
	 * REQUEST_CODE_PERMISSION_LOGIN also starts a login.
	 */
	public void permissionSuccess(int requestCode) {
		initSDK();
		
		if (requestCode == REQUEST_CODE_PERMISSION_LOGIN) {
			doLogin();
		}
	}
	
	public void permissionFail(int requestCode) {
		trace("获取权限失败");
	}
	
	private void checkInitSDK(int code) {
		String[] permissions = {
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
         };
		
		requestPermission(permissions, code);
	}
	
	/**
	 * The flag is set first so a repeated grant cannot initialize twice. Notifiers are registered
	 * before Sdk.init so init callbacks find them, and Sdk.onCreate is forwarded here because the
	 * SDK starts only after permissions are granted, not in the activity's onCreate.
	 */
	private void initSDK() {
		if (!m_bInitSDK) {
			m_bInitSDK = true;
	        QuickSDK.getInstance().setIsLandScape(isLandscape);
	        initQkNotifiers();
	        Sdk.getInstance().init(this, "YOUR_QUICKSDK_PRODUCT_CODE", "YOUR_QUICKSDK_PRODUCT_KEY");
	        Sdk.getInstance().onCreate(this);
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// chinarailway should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 1);
		return glSurfaceView;
	}
	
	@Override
	public Handler getMainThreadHandler() {
		// Returns the handler created in onCreate; it is null before that point.
		return mainThreadHandler;
	}
	
	/**
	 * Read by the logout notifier to decide whether logging out ends the game with an alert.
	 */
	public boolean isMbHaveLogin() {
		return mbHaveLogin;
	}

	public void setMbHaveLogin(boolean bHaveLogin) {
		mbHaveLogin = bHaveLogin;
	}
	
	/**
	 * Queued onto the Cocos2d-x GL thread, as is every JniMomo call in this class.
	 */
	public void onExit() {
		runOnGLThread(new Runnable() {
			public void run() {
				JniMomo.Exit();
			}
		});
	}

	public String getmFinishedOpenUrl() {
		return mFinishedOpenUrl;
	}

	/**
	 * With a logged-in user, channel parameters are appended: "pay.html" with channel "yyb"
	 * becomes "pay.html?chid=yyb&chlb=yyb", and a URL that already has "?" gets "&" instead.
	 * Without a user the URL is stored unchanged.
	 */
	public void setmFinishedOpenUrl(String finishedOpenUrl) {
		String aUrl = finishedOpenUrl;
		if(mUser!=null){
			// A null URL throws here only when mUser is set.
			if(finishedOpenUrl.indexOf("?")>=0){
				aUrl += "&";
			}else{
				aUrl += "?";
			}
			aUrl += ("chid="+mUser.channelID+"&chlb="+mUser.channelName);
		}
		Log.d("chinarailwaylj aUrl=", aUrl);
		this.mFinishedOpenUrl = aUrl;
	}
	
	/**
	 * Uses the SDK user name when logged in with a non-empty name; otherwise it uses the fixed
	 * game name plus the role id when positive, e.g. 42 gives "中华铁路42" and 0 gives just "中华铁路".
	 */
	public String getMyNKName(int roleId){
		String sName = "";
		if(mUser!=null && !mUser.name.equals("")){
			sName = mUser.name;
		}else{
			sName = "中华铁路";
			if( roleId > 0 ){
				sName += roleId;
			}
		}
		
		return sName;
	}
	
	/**
	 * Entering the server reports the same data as a level-up.
	 */
	public void SetExtEnterServer(int rid, int lv, int gem){
		
		SetExtLevelUp(rid, lv, gem);
	}
	
	/**
	 * Unlike SetExtLevelUp, this reports a fixed level of 1 and balance of 0 and passes true as
	 * the last argument to setGameRoleInfo.
	 */
	public void SetExtCreateRole(int rid) { //创建角色时上传
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID("1");
		gameRoleInfo.setServerName("中华铁路 1区");
		gameRoleInfo.setGameRoleName(getMyNKName(rid));
		gameRoleInfo.setGameRoleID(rid+"");
        // Milliseconds divided by 1000 give the Unix time in seconds as a string.
        gameRoleInfo.setRoleCreateTime((System.currentTimeMillis()/1000)+"");
		gameRoleInfo.setGameUserLevel("1");
		gameRoleInfo.setVipLevel("0");
		gameRoleInfo.setGameBalance("0");
		gameRoleInfo.setPartyName("无帮派");
		gameRoleInfo.setPartyId("0");
		gameRoleInfo.setGameRoleGender("男");
		gameRoleInfo.setGameRolePower("0");
		gameRoleInfo.setPartyRoleId("0");
		gameRoleInfo.setPartyRoleName("无");
		gameRoleInfo.setProfessionId("0");
		gameRoleInfo.setProfession("无");
		gameRoleInfo.setFriendlist("无");
		User.getInstance().setGameRoleInfo(this, gameRoleInfo,true);
	}

	public void SetExtLevelUp(int rid, int lv, int gem) { //升级和进入游戏时上传
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID("1");
		gameRoleInfo.setServerName("中华铁路 1区");
		gameRoleInfo.setGameRoleName(getMyNKName(rid));
		gameRoleInfo.setGameRoleID(Integer.toString(rid));
        gameRoleInfo.setRoleCreateTime((System.currentTimeMillis()/1000)+"");
		gameRoleInfo.setGameUserLevel(Integer.toString(lv));
		gameRoleInfo.setVipLevel("0");
		gameRoleInfo.setGameBalance(Integer.toString(gem));
		gameRoleInfo.setPartyName("无帮派");
		gameRoleInfo.setPartyId("0");
		gameRoleInfo.setGameRoleGender("男");
		gameRoleInfo.setGameRolePower("0");
		gameRoleInfo.setPartyRoleId("0");
		gameRoleInfo.setPartyRoleName("无");
		gameRoleInfo.setProfessionId("0");
		gameRoleInfo.setProfession("无");
		gameRoleInfo.setFriendlist("无");
		User.getInstance().setGameRoleInfo(this, gameRoleInfo,false);
	}
	
	/**
	 * Holds the current login: thirdid is "channel:uid", channelThirdid is the raw UID, and both
	 * token fields get the same SDK token.
	 */
	class XMUser{
		XMUser(String _thirdid, String _name, String _channelThirdid, String _channelID, String _channelName, String _VToken,String _Token) {
			thirdid = _thirdid;
			name = _name;
			channelThirdid = _channelThirdid;
			channelID = _channelID;
			channelName = _channelName;
			VToken = _VToken;
			Token = _Token;
		}
	
		String thirdid = "";
		String name = "";
		String channelThirdid = "";
		String channelID = "";
		String channelName = ""; 
		String VToken = "";
		String Token = ""; 
	}
	
	private XMUser mUser = null;
	private int m_rid = 0;
	private int m_lv = 0;
	public int getRid(){
		return m_rid;
	}
	public int getLv(){
		return m_lv;
	}
	
	/**
	 * Builds "channelID;channelName:channelThirdid", e.g. channel "quick" and UID "123" give
	 * "quick;quick:123", and sends it to native code with the prefixed id and token. mUser must
	 * still be set when the runnable runs on the GL thread.
	 */
	private void doCheckLogin() {
		runOnGLThread(new Runnable() {
			public void run() {
				String sChannelInfo = mUser.channelID;
				sChannelInfo += ";";
				sChannelInfo += (mUser.channelName + ":" + mUser.channelThirdid);	

				JniMomo.LoginSuccess(mUser.thirdid, mUser.VToken, sChannelInfo, mUser.channelName);
			}
		});
	}
	
	/**
	 * Uses the SDK's own exit dialog only when the SDK is initialized and asks to show it;
	 * otherwise it shows the game's confirmation dialog. exit(Activity) below follows the same
	 * rule.
	 */
	public void doExit() {
		if(m_bInitSDK && QuickSDK.getInstance().isShowExitDialog()){
			Sdk.getInstance().exit(this);
		}else {
			exitDialog();
		}
	}
	
	public static chinarailway getAa() {
		return (chinarailway)getContext();
	}
	
	public void exitAlert(){
		exitAlert("您已经退出游戏！","退出");
	}
	
	/**
	 * Made non-cancelable so Back cannot dismiss it; its only button leads to onExit and so to the
	 * native exit.
	 */
	public void exitAlert(String msg,String btnLable){
		Dialog alertDialog = new AlertDialog.Builder(chinarailway.getContext()).   
				setMessage(msg).   
				setNegativeButton(btnLable, new DialogInterface.OnClickListener() {   
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getThis().onExit();
					}   
				}).
				create();
		alertDialog.show();
		alertDialog.setCancelable(false);
	}
	
	/**
	 * If permissions are missing, checkInitSDK only starts an asynchronous request, so m_bInitSDK
	 * is still false here and a login failure is reported at once.
	 */
	public void doLogin(){
		checkInitSDK(REQUEST_CODE_PERMISSION_INIT);
		
		if (m_bInitSDK) {
			User.getInstance().login(this); 
		} else {
			onLoginFail();
		}
	}
	
	public void onLoginFail(){
		runOnGLThread(new Runnable() {
			public void run() {
				JniMomo.LoginFail();
			}
		});
	}
	
	/**
	 * With no SDK there is no session to end, so the game just shows the exit alert.
	 */
	public void doLogout(){
		if (m_bInitSDK) {
			User.getInstance().logout(this);
		} else {
			exitAlert();
		}
	}
	
	private void initQkNotifiers() {
		// 初始化回调
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
					@Override
					public void onSuccess() {
						trace("初始化成功");
					}

					@Override
					public void onFailed(String message, String trace) {
						trace("初始化失败:"+message);
					}
				})
				// 登陆回调
				.setLoginNotifier(new LoginNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						// The channel comes from the SDK extras config and defaults to "quick". A
						// user is built only when mUser is null, so further successes are ignored
						// until logout clears it. Channel "yyb" skips real-name verification.
						if (null != userInfo) {
							trace("登陆成功\n\rUserID:  " 
											+ userInfo.getUID()
											+ "\n\rUserName:  "
											+ userInfo.getUserName());
							
							String thirdid = userInfo.getUID();
							String channelId = Extend.getInstance().getExtrasConfig("channel_id");
					        if (channelId==null || channelId.equals("")) {
					        	channelId = "quick";
					        	}
					        
							if(mUser==null){
								thirdid = channelId + ":" + thirdid;
								// Remembered so the switch-account notifier can tell whether a
								// different account signed in.
								m_lastThirdid = thirdid;
								mUser = new XMUser(thirdid, userInfo.getUserName(), userInfo.getUID(), channelId, channelId, userInfo.getToken(),userInfo.getToken());
								if(channelId.equals("yyb")){

									getThis().doCheckLogin();
								}else{
									getThis().verifyRealName();
								}
							}	
						}
					}

					@Override
					public void onCancel() {
						trace("取消登陆");
						// Cancelling or failing immediately starts a new login, so the prompt
						// repeats until it succeeds.
						doLogin();
					}

					@Override
					public void onFailed(String message, String trace) {
						trace("登陆失败:"+message);
						doLogin();
					}
				})
				// 登出回调
				.setLogoutNotifier(new LogoutNotifier() {
					@Override
					public void onSuccess() {
						trace("注销成功");
						//清除用户数据
						mUser=null;
						if (isMbHaveLogin()) {
							exitAlert("用户当前未登录，游戏退出！", "确定");
						}
					}

					@Override
					public void onFailed(String message, String trace) {
						trace("注销失败:"+message);
					}
				})
				// 切换帐号回调
				.setSwitchAccountNotifier(new SwitchAccountNotifier(){

					@Override
					public void onSuccess(UserInfo userInfo) {
						if (null != userInfo) {
							trace("切换账号成功\n\rUserID:  " 
											+ userInfo.getUID()
											+ "\n\rUserName:  "
											+ userInfo.getUserName());
							
							String thirdid = userInfo.getUID();
							// Uses the same channel default as the login notifier, so both
							// prefixed ids can be compared.
							String channelId = getChannelId();
							
							thirdid = channelId + ":" + thirdid;
							
							// The null check comes first, so m_lastThirdid is only read after a
							// login has set it. Switching to the same account does nothing.
							if (mUser!=null && !m_lastThirdid.equals(thirdid)) {
								getThis().exitAlert("账号更换，请重新登录。", "确定");
								trace("other user onLoginSuccess!");
							}
						}
						
					}

					@Override
					public void onFailed(String message, String trace) {
						trace("切换账号失败:"+message);
						
					}

					@Override
					public void onCancel() {
						trace("取消切换账号");
						
					}});
				// 支付回调
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
					@Override
					public void onSuccess(final String sdkOrderID,
							final String cpOrderID, final String extrasParams) {
						trace("支付成功，sdkOrderID:" + sdkOrderID+",cpOrderID:"
								+ cpOrderID);

					}

					@Override
					public void onCancel(final String cpOrderID) {
						trace("支付取消，cpOrderID:" + cpOrderID);
					}

					@Override
					public void onFailed(final String cpOrderID, String message,
							String trace) {
						trace("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:"
								+ message);
					}
				})
				// 退出游戏回调
				.setExitNotifier(new ExitNotifier() {
					@Override
					public void onSuccess() {
						trace("退出成功");
						finish();
						// finish alone would leave the process running, so the process is also
						// ended.
						System.exit(0);
					}

					@Override
					public void onFailed(String message, String trace) {
						trace("退出失败："+message);
					}
				});
	}
	
	public void exit(Activity activity){
		if(m_bInitSDK && QuickSDK.getInstance().isShowExitDialog()){
			Sdk.getInstance().exit(activity);
		}else {
			exitDialog();
		} 
	}
	
	/**
	 * Posted to the UI thread because callers may run on the GL thread. Confirming hands off to
	 * the SDK's exit when it is initialized; otherwise it shows the exit alert, which stops the
	 * native side.
	 */
	private void exitDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 游戏自己的退出弹框
				AlertDialog.Builder builder = new AlertDialog.Builder(chinarailway.this);
				builder.setTitle("提示");
				builder.setMessage("确定退出吗？");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								if(m_bInitSDK) {
									Sdk.getInstance().exit(chinarailway.this);
								}else{
									exitAlert();
								}
							}
						});
				builder.setNeutralButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {}
						});
				builder.show();
			}
		});
	}	
	// 是否是横屏游戏，横屏游戏传true，竖屏游戏传false
    private boolean isLandscape = true;
    
    /**
     * Prefixed "channel:uid" id of the first login since start or last logout.
     */
    private String m_lastThirdid = null;
    
    /**
     * Runs on the UI thread. A JSON result passes when realName or resumeGame is true, e.g.
     * realName false with resumeGame true still continues the login. A JSON error or onFailed
     * reports a login failure. A channel without function 105 continues at once.
     */
    private void verifyRealName() {
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// 105: real-name verification function id
				if(Extend.getInstance().isFunctionSupported(105)) {
					
					Extend.getInstance().callFunctionWithParamsCallBack(chinarailway.this, 105, new BaseCallBack() {
						
						@Override
						public void onSuccess(Object... args) {
							if (null != args && args.length > 0) {
								JSONObject jsonObject = (JSONObject) args[0];
								Log.d("verifyRealName json", "==========" + jsonObject.toString());
								try {
									
									boolean isVerifyRealName = jsonObject.getBoolean("realName");
									boolean newResumeGame = jsonObject.getBoolean("resumeGame");
									// This passes when the user is verified or the game is allowed
									// to resume. Empty args leave the login with no result at all.
									if(isVerifyRealName || (!isVerifyRealName && newResumeGame)) {
										getThis().doCheckLogin();
									}
									else {
										getThis().onLoginFail();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									getThis().onLoginFail();
								}
							}
							
						}
						
						@Override
						public void onFailed(Object... args) {
							getThis().onLoginFail();
						}
					});
				} else {
					getThis().doCheckLogin();
				}
			}
		});
    }
    
    /**
     * Falls back to "quick" on a null or empty config value, the same way the login notifier does.
     */
    public String getChannelId(){
    	String channelId = Extend.getInstance().getExtrasConfig("channel_id");
        if (channelId==null || channelId.equals("")) {
        	channelId = "quick";
        }
        
        return channelId;
    }
	
    // 请务必实现回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(m_bInitSDK) {
        	Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        if(m_bInitSDK) {
        	Sdk.getInstance().onStart(this);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if(m_bInitSDK) {
        	Sdk.getInstance().onRestart(this);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(m_bInitSDK) {
        	Sdk.getInstance().onPause(this);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(m_bInitSDK) {
        	Sdk.getInstance().onResume(this);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if(m_bInitSDK) {
        	Sdk.getInstance().onStop(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(m_bInitSDK) {
        	Sdk.getInstance().onDestroy(this);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(m_bInitSDK) {
        	Sdk.getInstance().onNewIntent(intent);
        }
    }
    
	/**
	 * Logs at info level under this activity's tag; every notifier result goes through here.
	 */
	public void trace(String msg){
		Log.i(TAG, msg);
	}
}
