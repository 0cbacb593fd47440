package com.melsano.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melsano.sdk.R;

import java.util.Timer;

import unnamed.DialogHelper;

public class PSWarningButton extends RelativeLayout
{

	/**
	 * Static and shared by every button. The no-argument constructor binds it to the Looper of the
	 * thread that loads this class.
	 */
	public static final Handler handler = new Handler();

	public static int posX, posY;     // vị trí hiện tại của nút
	public static int buttonWidth, buttonHeight; // kích thước nút
	public static int screenWidth, screenHeight; // kích thước màn hình

	public RelativeLayout container; // tham chiếu
	public Activity activity;

	public boolean dragging;
	public int dockSide = -1; // 0 trái, 1 phải
	public long lastTouchTime;
	public static Timer hideTimer;
	public CountDownTimer holdTimer;
	public CountDownTimer countDownTimer;
	public ImageView buttonImage;
	public static int mode = 1;
	public boolean dialogShown ;
	public  WindowManager windowManager;
	public WindowManager.LayoutParams layoutParams;
	public Activity context;

	public PSWarningButton(final Activity activity,WindowManager windowManager,WindowManager.LayoutParams params) {
		super(activity);
		this.activity = activity;
		this.windowManager = windowManager;
		this.layoutParams = params;
		this.context = activity;

		container = this;

		// vị trí ban đầu của nút
		posX = params.x;
		posY = params.y;

		// lấy kích thước màn hình
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		// inflate layout
		LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(R.layout.ps_warning_button, this, true);

		buttonImage = findViewById(R.id.comp_button_img);
		buttonImage.setAlpha(0.6f);

		// The view has not been laid out yet, so both sizes are normally 0 here.
		buttonWidth = buttonImage.getWidth();
		buttonHeight =  buttonImage.getHeight();

		mode = 1;

		// gọi hàm thiết lập sự kiện kéo thả
		setupTouch();
	}

	public void setContext(Activity context){
		this.context = context;
	}

	public void setHidden(boolean hidden) {
		(buttonImage).setVisibility(hidden ? GONE : VISIBLE);
	}

	/**
	 * Copies the static position into the window params and applies it to this view.
	 */
	public final Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			try {
				layoutParams.x = posX;
				layoutParams.y = posY;
				windowManager.updateViewLayout(PSWarningButton.this, layoutParams);
			} catch (Exception e) {}
		}
	};

	public void endDrag() {
		dragging = false;
		if(holdTimer != null)
			holdTimer.cancel();
		dockToSide(); // gọi hàm để thu nút vào cạnh
	}

	/**
	 * The flag stops repeated taps from stacking alerts. It is cleared only from the alert's click
	 * callback.
	 */
	public final void showWarningDialog() {
		if (!dialogShown) {
			dialogShown = true;

			DialogHelper.showAlert(activity, activity.getString(R.string.qua_180p_ngay), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogShown = false;
				}
			});

		}
	}

	public final void dockToSide() {
		if (!dragging) {
			buttonImage.setAlpha(0.6f);
		}

		// xác định cạnh gần nhất để căn sát
		if (posX < screenWidth / 2)
			dockSide = 0; // bên trái
		else
			dockSide = 1; // bên phải

		// gọi animation bo cạnh
		animateToDock();

		lastTouchTime = System.currentTimeMillis(); // lưu thời điểm nhả tay
	}

	/**
	 * Pins posX flush to the docked edge, screenWidth minus buttonWidth on the right. Then resets
	 * dockSide to -1, meaning undocked.
	 */
	public final void snapToEdge() {
		if (dockSide == 0) // trái
			posX = 0;
		else  // phải
			posX = screenWidth - buttonWidth;

		hideTimer = null;
		dockSide = -1;
	}

	@SuppressLint("ClickableViewAccessibility")
	public final void setupTouch() {
		animateToDock(); // gọi animation bo cạnh khi khởi tạo

		buttonImage.setOnTouchListener(new OnTouchListener() {
			private float downX, downY;
			private long downTime;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// phát hiện sự kiện kéo hay click
				float dx = Math.abs(downX - event.getRawX());
				float dy = Math.abs(downY - event.getRawY());
				// xử lý sự kiện touch
				switch (event.getAction()) {
					// Records the start point that dx and dy are measured from. Returning true
					// makes the later events of this gesture reach this listener.
					case MotionEvent.ACTION_DOWN:
						// hủy timer ẩn hoặc đếm ngược
						if (hideTimer != null)
							snapToEdge();
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer = null;
						}
						downTime = System.currentTimeMillis();
						buttonImage.setAlpha(1.0f);
						downX = event.getRawX();
						downY = event.getRawY();

						return true;

					case MotionEvent.ACTION_UP:
						// A release within 4 px of the press on both axes counts as a tap rather
						// than a drag.
						if (dx <= 4 && dy <= 4) {
							PSWarningButton.this.showWarningDialog();
						}
						PSWarningButton.this.dockToSide();
						return true;

					case MotionEvent.ACTION_MOVE:
						if (!dragging || dx <= 0 || dy <= 0) {
							// kéo bình thường
							posX = (int) (event.getRawX() - buttonImage.getWidth() / 2);
							layoutParams.x = posX;
							posY = (int) (event.getRawY() - buttonImage.getHeight() / 2);
							layoutParams.y = posY;
							try {
								windowManager.updateViewLayout(container, layoutParams);
							} catch (Exception e) {}
						}else {
							dragging = false;
							PSWarningButton.this.endDrag();
						}

						return true;
				}
				return false;
			}
		});
	}


	public final void animateToDock() {
		while (true) {
			// Stops while dragging, within 5 ms of the last release, or once no dock side is set.
			if (dockSide == -1
					|| dragging || System.currentTimeMillis() - lastTouchTime <= 5) {
				return;
			}
			// Each pass moves 2 px toward the chosen edge and posts a layout update.
			if (dockSide == 0) {
				if (posX > 0) {
					posX -= 2;
				} else {
					snapToEdge();
				}
			} else if (dockSide == 1) {
				if (posX < screenWidth - buttonWidth) {
					posX += 2;
				} else {
					snapToEdge();
				}
			}
			handler.post(updateTask);
		}
	}

}
