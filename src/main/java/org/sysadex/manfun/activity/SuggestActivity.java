/*
 * Feedback form: a suggestion text plus optional email and QQ fields, sent as query parameters on
 * a URL built from ENV.SERVER and passed to HttpHelper.send, with a banner ad tied to the activity
 * lifecycle. A TextWatcher makes the submit button clickable only while the suggestion field has
 * text. The submit handler checks again, sends, and closes the screen on success.
 */
package org.sysadex.manfun.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.sysadex.manfun.ENV;
import org.sysadex.manfun.exception.HttpResponseFailedException;
import org.sysadex.manfun.frame.LoadAdListener;
import org.sysadex.manfun.gplay.R;
import org.sysadex.manfun.net.HttpHelper;

public class SuggestActivity extends Activity{
	
	private EditText suggestInput;
	private EditText emailInput;
	private EditText qqInput;
	private Button submit;
	private AdView mAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
		setContentView(R.layout.suggest);
		mAdView = findViewById(R.id.adView); 
		mAdView.setAdListener(new LoadAdListener(mAdView));
		mAdView.loadAd(new AdRequest.Builder().build());
		suggestInput = this.findViewById(R.id.suggestInput);
		suggestInput.addTextChangedListener(suggestTextChangeListener);
		emailInput = this.findViewById(R.id.emailInput);
		qqInput = this.findViewById(R.id.qqInput);
		submit = this.findViewById(R.id.submit);
		submit.setOnClickListener(submitOnclickListener);
		// Starts disabled; suggestTextChangeListener enables it once the suggestion has text.
		submit.setClickable(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
	}
	
    TextWatcher suggestTextChangeListener = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every edit, so clearing the field disables and restyles the button again.
			if (s.length() > 0){
				submit.setClickable(true);
				submit.setBackgroundResource(R.drawable.btn_click_able);
				submit.setTextColor(getResources().getColor(R.color.suggest_unclickable_hint));
			}else{
				submit.setClickable(false);
				submit.setBackgroundResource(R.drawable.btn_unclick_able);
				submit.setTextColor(getResources().getColor(R.color.suggest_clickable_hint));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}};
		
		View.OnClickListener submitOnclickListener = new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Disabled while sending to block repeat taps; the finally block re-enables it
				// whether the send succeeded or failed.
				arg0.setClickable(false);
				if (suggestInput.getText() == null || suggestInput.getText().length() == 0){
					Toast.makeText(SuggestActivity.this, "请先填写意见/建议", Toast.LENGTH_LONG).show();
				}else{
					try{
						// Each field goes through Uri.encode so spaces, ampersands and non-ASCII
						// text cannot break the query; for example, "a b&c" becomes "a%20b%26c".
						String suggestUrl = ENV.SERVER +"suggest.html" 
                        + "?suggestMessage=" + Uri.encode(suggestInput.getText().toString())
                        + "&email=" + Uri.encode(emailInput.getText().toString()) + "&qq=" + Uri.encode(qqInput.getText().toString());
						HttpHelper.send(suggestUrl);
						Toast.makeText(SuggestActivity.this, "提交成功", Toast.LENGTH_LONG).show();
						// The screen closes only after send returns without
						// HttpResponseFailedException.
						SuggestActivity.this.finish();
					}catch(HttpResponseFailedException e){
						Toast.makeText(SuggestActivity.this, "提交失败", Toast.LENGTH_LONG).show();
					}finally{
						arg0.setClickable(true);
					}
				}
			}
		};
		
		@Override
		protected void onPause() {
			mAdView.pause();
			super.onPause();
		}
		
		@Override
		protected void onDestroy() {
			mAdView.destroy();
			super.onDestroy();
		}
}
