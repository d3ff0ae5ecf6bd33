/*
 * Settings screen for the mobile-network download toggle, the screen-rotation choice and the
 * folder where manfun data is stored, with a banner ad whose lifecycle follows the activity.
 * Toggle and radio changes are written both to the static ENV fields and through Setting. Choosing
 * a storage location opens ExternalFolderActivity when no separate card is found. Otherwise it
 * opens a dialog offering internal, external or a typed path. Each choice that needs a move shows
 * the inherited moving progress and starts MoveFilesAsyncTask, and afterDismissMovingDialog
 * refreshes the shown folder afterwards.
 */
package org.sysadex.manfun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

import org.sysadex.manfun.ENV;
import org.sysadex.manfun.dialog.ConfirmAlertDialog;
import org.sysadex.manfun.domain.Setting;
import org.sysadex.manfun.frame.LoadAdListener;
import org.sysadex.manfun.gplay.R;
import org.sysadex.manfun.net.MoveFilesAsyncTask;
import org.sysadex.manfun.utils.Dev_MountInfo;
import org.sysadex.manfun.utils.FileUtils;

public class SettingActivity extends MovingExternalStorageActivity {
	private AlertDialog externalDialog;
	private ToggleButton mobileNetDownloadOperation;
	private RadioButton radioAutoSwitch;
	private RadioButton radioVertical;
	private RadioButton radioHorizontal;
	private TextView appFolder;
	private AdView mAdView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
		setContentView(R.layout.setting);
		// The ad view is paused, resumed and destroyed in the matching lifecycle methods below.
		mAdView = findViewById(R.id.adView); 
		mAdView.setAdListener(new LoadAdListener(mAdView));
		mAdView.loadAd(new AdRequest.Builder().build());
		this.mobileNetDownloadOperation = this.findViewById(R.id.mobileNetDownloadOperation);
		this.mobileNetDownloadOperation.setOnCheckedChangeListener(mobileNetCheckChangeListener);
		// setChecked only notifies when the checked state changes, so if the stored value differs
		// from the layout's initial state the listener fires and writes the same value back
		// through Setting.
		this.mobileNetDownloadOperation.setChecked(ENV.downloadMobileNet);
		
		this.appFolder = this.findViewById(R.id.appFolder);
		this.initScreenRotateRadio();
		
		this.initModifyAppFolder();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
		// Refreshed on each resume, so a stored path changed while this screen was hidden is shown
		// on return.
		appFolder.setText(Setting.getSetting().getExternalPath());
	}
	
	private void initModifyAppFolder(){
		LinearLayout modifyAppFolder = this.findViewById(R.id.modifyAppFolder);
		modifyAppFolder.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String externalPath = Dev_MountInfo.getInstance().getExternalPath();
				// A null mount path, or one equal to the primary storage directory, is treated as
				// no separate card, and the user browses folders instead of choosing between two
				// volumes.
				if (externalPath == null || externalPath.equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
					//SD卡不存在
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this, ExternalFolderActivity.class);
					intent.putExtra("externalFolder",Environment.getExternalStorageDirectory().getAbsolutePath());
					// Cuts the separator plus "manfun" (7 characters) off the end of
					// ENV.EXTERNAL_DIR to get its parent. For example, "/sdcard/manfun" (14 chars)
					// gives subSequence(0, 7) = "/sdcard". This requires EXTERNAL_DIR to end in
					// "/manfun".
					intent.putExtra("folder", ENV.EXTERNAL_DIR.subSequence(0, ENV.EXTERNAL_DIR.length()-"manfun".length()-1));
					SettingActivity.this.startActivity(intent);	
				}else{
					//SD卡存在
					showSelectExternalStorageDialog(Environment.getExternalStorageDirectory().getAbsolutePath(),externalPath);
				}
			}
			
		});
	}
	
	private void showSelectExternalStorageDialog(String internalPath,String externalPath){
		// Kept in a field so the option listeners and enterPathListener can dismiss it.
		this.externalDialog = new AlertDialog.Builder(SettingActivity.this).create();
		this.externalDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		LayoutInflater inflater = (LayoutInflater) SettingActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View view = inflater.inflate(R.layout.external_folder_select, null); 
		TextView internalView = view.findViewById(R.id.internal);
		TextView externalView = view.findViewById(R.id.external);
		TextView enterPathView  = view.findViewById(R.id.enterPath);
		//已是当前目录则忽略,否则开始转移文件
		internalView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				System.out.println("click internal and path is:" + internalPath);
				SettingActivity.this.externalDialog.dismiss();
				// contains is used rather than equals because the stored path is the volume plus
				// /manfun; if the current folder already lies under this volume, no move starts.
				if (!Setting.getSetting().getExternalPath().contains(internalPath)){
					SettingActivity.this.showMovingProgress();
					new MoveFilesAsyncTask(internalPath + File.separator+ "manfun",SettingActivity.this).executeFl();
				}
			}
		});
		
		externalView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				System.out.println("click external and path is:" + externalPath);
				SettingActivity.this.externalDialog.dismiss();
				if (!Setting.getSetting().getExternalPath().contains(externalPath)){
					SettingActivity.this.showMovingProgress();
					new MoveFilesAsyncTask(externalPath + File.separator+"manfun",SettingActivity.this).executeFl();
				}
			}
		});
		
		long internalAvailableSize = FileUtils.folderAvailableSize(internalPath);
		long externalAvailableSize = FileUtils.folderAvailableSize(externalPath);
		// Bytes become megabytes by integer division plus one, so the figure rounds up. For
		// example, 1,572,864 bytes gives 1 + 1 = 2M, and an exact 1,048,576 also shows 2M.
		internalView.setText(internalView.getText() + "(剩余" + (internalAvailableSize/1024/1024+1) + "M)");
		externalView.setText(externalView.getText() + "(剩余" + (externalAvailableSize/1024/1024+1) + "M)");
		
		// Only one option gets the current tag; the internal check runs first, so it wins if the
		// stored path contains both strings.
		if (Setting.getSetting().getExternalPath().contains(internalPath)){
			internalView.setText(internalView.getText() + "(当前)");
		}else if(Setting.getSetting().getExternalPath().contains(externalPath)){
			externalView.setText(externalView.getText() + "(当前)");
		}
		
		enterPathView.setOnClickListener(enterPathListener);
		this.externalDialog.setView(view);
		this.externalDialog.show();
	}
	
	View.OnClickListener enterPathListener = new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			SettingActivity.this.externalDialog.dismiss();
			final AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this).create();
			alertDialog.setTitle("输入漫饭存储目录");
			final EditText editText = new EditText(SettingActivity.this);
			alertDialog.setView(editText);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String path = editText.getText().toString();
					dialog.dismiss();
					// mkdirs can fail without throwing, so existence is checked again afterwards
					// to choose between moving and the error dialog.
					File file = new File(path);
					if (!file.exists()){
						file.mkdirs();
					}
					if (file.exists()){
						// The typed path is the parent folder, and the data folder is that path
						// plus /manfun.
						changeManfunDownloadFolder(path + "/" + "manfun",path);
					}else{
						//提示文件不存在并且创建失败
						showMkdirFailedDialog(file);
					}
				}
			});
			alertDialog.show();
		}
	};
	
	private void changeManfunDownloadFolder(String path,String currentFolderName){
		// Nothing happens when the target equals the stored path.
		if (!path.equals(Setting.getSetting().getExternalPath())){
			//两次目录不重复
			if (currentFolderName.contains(Setting.getSetting().getExternalPath())){
				//不合法目录,不能为当前目录的子目录
				ConfirmAlertDialog.showDialog(SettingActivity.this, "无效目录", "确定");
			}else{
				//检查空间是否满足,满足:开始转移;否:弹框提示空间不足
				long availableSize = FileUtils.folderAvailableSize(currentFolderName);
				long oldSize = FileUtils.getFileSize(new File(ENV.EXTERNAL_DIR));
				// The whole current data folder must be strictly smaller than the free space on
				// the target; equal sizes are refused too.
				if (oldSize >= availableSize){
					//存储空间不足
					ConfirmAlertDialog.showDialog(SettingActivity.this, "目标目录存储空间不足,需转移数据为" + (oldSize/1024/1024+1) + "M", "确定");
				}else{
					//开始转移
					SettingActivity.this.showMovingProgress();
					new MoveFilesAsyncTask(path,SettingActivity.this).executeFl();
				}
			}
		}
	}
	
	private void showMkdirFailedDialog(File file){
		ConfirmAlertDialog.showDialog(SettingActivity.this, "无法创建目录:" + file.getAbsolutePath(), "确定");
	}
	
	private void initScreenRotateRadio(){
		radioAutoSwitch = this.findViewById(R.id.radioAutoSwitch);
		radioVertical = this.findViewById(R.id.radio1Vertical);
		radioHorizontal = this.findViewById(R.id.radioHorizontal);
		// Each radio's tag holds its rotation value as a string, and the one equal to
		// ENV.screenRotate starts checked. Integer.valueOf throws if a tag is missing or not
		// numeric.
		if (Integer.valueOf((String)radioAutoSwitch.getTag()).intValue() == ENV.screenRotate){
			radioAutoSwitch.setChecked(true);
		}
		if (Integer.valueOf((String)radioVertical.getTag()).intValue() == ENV.screenRotate){
			radioVertical.setChecked(true);
		}
		
		if (Integer.valueOf((String)radioHorizontal.getTag()).intValue() == ENV.screenRotate){
			radioHorizontal.setChecked(true);
		}
		//注册事件
		radioAutoSwitch.setOnClickListener(radioClickListener);
		radioVertical.setOnClickListener(radioClickListener);
		radioHorizontal.setOnClickListener(radioClickListener);
	}
	
	OnClickListener radioClickListener = new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			try{
				// Any failure reading or parsing the tag is swallowed and leaves the setting
				// unchanged.
				Integer i = Integer.valueOf((String)arg0.getTag());
				// Writes only when the value changes, so clicking the already selected option does
				// not touch storage.
				if (i.intValue() != ENV.screenRotate){
					ENV.screenRotate = i;
					Setting.updateScreenRotate(i);
				}
			}catch(Exception e){
				
			}
		}
	};
	
	OnCheckedChangeListener mobileNetCheckChangeListener = new OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Updates the in-memory flag and the stored setting together so both agree.
			ENV.downloadMobileNet = isChecked;
			Setting.updateMobileNetDownload(isChecked);
		}
	};
	
	@Override
	public void afterDismissMovingDialog() {
		// Shows the stored path after a move, which may have changed it.
		appFolder.setText(Setting.getSetting().getExternalPath());
	}
	
	@Override
	protected void onDestroy(){
		// The ad is destroyed before the superclass teardown, as onPause pauses it before super.
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
	}
}
