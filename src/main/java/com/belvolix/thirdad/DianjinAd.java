/*
 * Shows a screen where the user opens the DianJin offer wall to earn points and sees their current
 * point total. onCreate sets up the platform, registers a listener that toasts the activation
 * reward, and wires the make_money button to the offer wall. Each onResume asks the platform for
 * the balance, passes it to native code through BTRunIO, and shows the figure that native code
 * returns. onDestroy tears the platform down.
 */
package com.belvolix.thirdad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvolix.R;
import com.belvolix.wifi.BTRunIO;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.webservice.WebServiceListener;

public class DianjinAd extends Activity {

	TextView showMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化应用
		// AppID与密钥为前台页面生成的值
		DianJinPlatform.initialize(this, 0, "YOUR_DIANJIN_APP_KEY");
		// 设置应用激活回调接口
		DianJinPlatform.setAppActivatedListener(new AppActivatedListener() {

			@Override
			public void onAppActivatedResponse(int responseCode, Float money) {
				// Code 7 shows the money amount and code 8 shows a zero reward. Every other code
				// shows ERROR, and money is read only in the code 7 branch.
				switch (responseCode) {
				case 7:
					Toast.makeText(DianjinAd.this, "奖励M币:" + money, Toast.LENGTH_SHORT).show();
					break;
				case 8:
					Toast.makeText(DianjinAd.this, "奖励M币:0", Toast.LENGTH_SHORT).show();
					break;
				default: 
					Toast.makeText(DianjinAd.this, "奖励M币:ERROR", Toast.LENGTH_SHORT).show();
				}
			}
		});

		setContentView(R.layout.dianjin_show_app_layout);
		Button showOfferWall = (Button) findViewById(R.id.make_money);
		showOfferWall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 显示Offerwall 参数1：Context 参数2：广告页面方向 参数3：广告页面主题风格
				 */
				DianJinPlatform.showOfferWall(DianjinAd.this, DianJinPlatform.Oriention.SENSOR,
						DianJinPlatform.OfferWallStyle.BROWN);
			}
		});

		// 设置积分墙页面状态监听
		DianJinPlatform.setOfferWallStateListener(new OfferWallStateListener() {
			@Override
			public void onOfferWallState(int stateCode) {
			}
		});

		// showMsg is looked up after setContentView because the balance callback started in
		// onResume writes to it.
		showMsg = (TextView) findViewById(R.id.show_msg);

	}

	@Override
	protected void onResume() {

		// The balance arrives later in this listener, which depends on showMsg having been set in
		// onCreate.
		DianJinPlatform.getBalance(this, new WebServiceListener<Float>() {

			@Override
			public void onResponse(int responseCode, Float obj) {

				switch (responseCode) {
				case -1:

					Toast.makeText(DianjinAd.this, "获取余额失败", Toast.LENGTH_SHORT).show();

					break;
				case 0:
					int pointTotal = obj.intValue();
					Log.d("Jczztest", "===In asd onResume pointTotal=" + pointTotal);
					// A negative balance is not passed to native code, but the displayed value is
					// still read and shown. For example, a balance of 12.7 becomes 12 through
					// intValue.
					if (pointTotal >= 0) {
						BTRunIO.chargesetServerToatalSumJifen(pointTotal, 1);
					}
					// The shown figure comes back from native code after the update, so it can
					// differ from pointTotal.
					int showjifen = BTRunIO.chargeGetShowJifen();
					showMsg.setText("您当前的积分: " + showjifen);
					break;
				default:
					Toast.makeText(DianjinAd.this, "未知错误，错误码为:" + responseCode, Toast.LENGTH_SHORT).show();
				}
			}
		});

		super.onResume();
	}

	public void onButtonbackClicked(View buttonView) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the platform that onCreate initialized.
		DianJinPlatform.destroy();
		super.onDestroy();
	}

}
