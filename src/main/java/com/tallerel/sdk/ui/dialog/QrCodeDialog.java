/*
 * Shows a dialog with a quoted name and a QR image loaded from a URL, lets the user copy the name,
 * and offers to save the image on a long press. onCreate calls initViews, which sizes the window,
 * binds the views, registers this dialog as the click and long-click listener and starts the image
 * load. A long press opens a confirmation dialog; confirming either saves straight away when
 * storage permission is held, or requests WRITE_EXTERNAL_STORAGE and saves only once it is
 * granted. saveQrImage tries the media store first and falls back to a JPEG file under
 * SdkPaths.imageDir.
 */
package com.tallerel.sdk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallerel.framework.utils.FileUtil;
import com.tallerel.framework.utils.ImageUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.SdkPaths;
import com.tallerel.sdk.common.util.CommonUtil;
import com.tallerel.sdk.common.util.ImageLoader;
import com.tallerel.sdk.common.util.PermissionUtil;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.common.permission.PermissionActivity;
import com.tallerel.sdk.common.permission.PermissionCallback;

public class QrCodeDialog extends Dialog implements View.OnClickListener,View.OnLongClickListener{

	private String wxPublicName;
	private String imgUrl;
	/**
	 * Kept separately because the confirmation dialog and the permission request are both given
	 * this Activity, not the dialog's own context.
	 */
	private Activity activity;

	protected WindowManager.LayoutParams lp;
	private TextView titleText;
	private TextView wxNameText;
	private TextView copyButton;
	private ImageView closeButton;
	private ImageView qrImage;
	protected Window window;

	private ImageLoader imageLoader = new ImageLoader();
	
	public QrCodeDialog(Activity activity,String wxPublicName,String imgUrl) {
		super(activity, ResIds.ThemeRes.dialogTheme);
		this.activity = activity;
		this.wxPublicName = wxPublicName;
		this.imgUrl = imgUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews(){

		setContentView(ResIds.LayoutRes.qrCodeDialog);
		window=getWindow(); 
		lp = window.getAttributes();
		// Fixed width of 300dp, converted to pixels, with the height following the content,
		// centred on screen.
		lp.width=DeviceUtil.dpToPx(300);
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity =  Gravity.CENTER;    
		window.setAttributes(lp);

		titleText = (TextView)findViewById(ResIds.IdRes.title);
		wxNameText = (TextView)findViewById(ResIds.IdRes.wxName);
		copyButton = (TextView)findViewById(ResIds.IdRes.copy);
		closeButton = (ImageView)findViewById(ResIds.IdRes.close);
		qrImage = (ImageView)findViewById(ResIds.IdRes.qrCode);

		closeButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		qrImage.setOnLongClickListener(this);

		// Wraps the name in literal double quotes, so a name abc is shown as "abc".
		wxNameText.setText("\""+wxPublicName+"\"");

		// Loads imgUrl into the QR view; the same default drawable is passed for both drawable
		// arguments.
		imageLoader.display(qrImage, ResIds.DrawableRes.qrCodeDefault, ResIds.DrawableRes.qrCodeDefault, imgUrl);
	}

	@Override
	public void onClick(View v) {
		// This dialog listens to both buttons, so the clicked view is matched by identity.
		if(v == closeButton){
			dismiss();
		}else if(v == copyButton){
			// The raw name is copied, without the quotes added for display.
			CommonUtil.copyText(wxPublicName);
			ToastUtil.show("已复制");
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if(v == qrImage){
			final ConfirmDialog messageDialog = new ConfirmDialog(activity, "确认保存二维码图片到本地");
			messageDialog.setTitleText("提示");
			messageDialog.setCanceledOnTouchOutside(true);
			messageDialog.setCancelText("取消");
			messageDialog.setConfirmButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The permission check runs only when the user confirms, not when the long
					// press starts.
					if(PermissionUtil.hasStoragePermission()){
						saveQrImage(activity, qrImage);
					}else{
						String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
						PermissionActivity.request(activity, permissions, false, new PermissionCallback() {
							@Override
							public void onPermissionGranted() {
								saveQrImage(activity, qrImage);
							}

							@Override
							public void onPermissionDenied() {
								ToastUtil.show("需要读写SD卡权限才能把二维码图片保存到本地，请授予游戏权限");
							}
						});
					}
				}
			});
			messageDialog.show();
			// Returning true consumes the long press so no normal click follows it.
			return true;
		}
		return false;
	}

	public  void saveQrImage(Context context, View view) {
		// The old cache is dropped and rebuilt so the bitmap reflects what the view shows now.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		// Empty title and description; the returned URI string is empty or null when the insert
		// fails, which sends the code to the file fallback.
		String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
		if(!TextUtils.isEmpty(uri)){
			// Asks the media scanner to index the new entry so gallery apps see it.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri)));
			ToastUtil.show("已保存二维码图片到相册");
			return;
		}
		// File name is the current time in milliseconds, e.g. imageDir plus 123456789.jpg.
		String imgPath = SdkPaths.imageDir +System.currentTimeMillis()+".jpg";
		// Removes any file already at that path before writing.
		FileUtil.deleteFile(imgPath);
		boolean success = ImageUtil.saveBitmap(bitmap, imgPath, Bitmap.CompressFormat.JPEG);
		if(success){
			ToastUtil.show("已保存二维码图片为"+imgPath);
		}else{
			ToastUtil.show("保存失败，请重试");
		}
	}

}
