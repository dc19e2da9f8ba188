/*
 * Builds a floating button with a two-item toolbar (account and customer service) that the user
 * can drag, tap to open or close, and that docks to the nearer screen side. init inflates the
 * layout from the activity XMManager holds, then wires two touch listeners. The button's listener
 * handles dragging, tap-to-toggle and docking. The background's listener closes an open toolbar on
 * touch-down. Both share is_visible and dockedLeft, which decide where the toolbar goes and
 * whether the item buttons react, plus four AnimatorSet fields that the button's touch-down
 * cancels.
 */
package com.velrofen.ximi.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velrofen.ximi.R;
import com.velrofen.ximi.manager.XMManager;
import com.velrofen.ximi.tools.XMUtil;

/**
 * 悬浮球页面
 */
public class XMFloatPanel{
	/**
	 * Root of the inflated layout. It is null until init runs.
	 */
	private View view;
	


	public View getView(){
		return view;
	}


	/**
	 * Looked up again by id in each handler before use.
	 */
	private RelativeLayout panel;
	private Button btn_float,ximi_btn_account,ximi_btn_kefu;
	/**
	 * is_visible is true while the panel is open. dockedLeft is true when the button is docked left
	 * and false when it is docked right.
	 */
	private boolean is_visible=false;
	private boolean dockedLeft=true;
	
	/**
	 * btFirst is the startup fade-and-tuck. The other three sets are rebuilt for each dock,
	 * tap-close and background-close. They are kept in fields so a new touch-down can cancel them.
	 */
	private AnimatorSet btFirst=new AnimatorSet();
	private AnimatorSet btMove=new AnimatorSet();
	private AnimatorSet btTouchUp=new AnimatorSet();
	private AnimatorSet bgTouchUp=new AnimatorSet();

	/**
	 * 初始化视图。
	 */
	public void init() {
		// The same activity is captured by the account listener to start XMAccountActivity.
		Activity activity = XMManager.getInstance().getActivity();
		LayoutInflater inflater = activity.getLayoutInflater();   
		view = inflater.inflate(XMUtil.getResIDLayout("ximi_layout_float_panel"), null); 
		
		btn_float=view.findViewById(R.id.ximi_float_btn);
		ximi_btn_account=view.findViewById(R.id.ximi_btn_account);
		ximi_btn_kefu=view.findViewById(R.id.ximi_btn_kefu);
		
		ximi_btn_account.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only while the toolbar is open.
				if(is_visible==true){
						Intent intent=new Intent(activity,XMAccountActivity.class);
						activity.startActivity(intent);
				}
			}
		});
		
		ximi_btn_kefu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(is_visible==true){
						XMKfActivity.show(true);
				}
			}
		});
		
		
		//获取屏幕宽度
		DisplayMetrics dm;
		dm=activity.getResources().getDisplayMetrics();
		final int screen_width=dm.widthPixels;
		final int screen_height=dm.heightPixels;

		// Integer division gives pixels per 1/360 of the screen width. For example, 1080 px gives
		// 3, so the 10*px_scale margin is 30 px. Below 360 px the scale is 0.
		final int px_scale=screen_width/360;
		//初始化浮动按钮的动画
		btn_float.post(new Runnable() {
				
			@Override
			public void run() {
				// Runs after layout through post, so getWidth() returns the measured width. The
				// button moves left by the margin plus half its width.
				ObjectAnimator btFirst_x= 
				ObjectAnimator.ofFloat(btn_float, "translationX",-10*px_scale-btn_float.getWidth()/2);//到左边动一次
				btFirst_x.setDuration(1000);
			
				ObjectAnimator btFirst_alpha1= 
				ObjectAnimator.ofFloat(btn_float, "alpha",1.0f,0.99f);//透明一次
				btFirst_alpha1.setDuration(2000);
			
				ObjectAnimator btFirst_alpha2= 
				ObjectAnimator.ofFloat(btn_float, "alpha",0.99f,0.5f);//半透明
				btFirst_alpha2.setDuration(0);
				
				ObjectAnimator btFirst_alpha3= 
				ObjectAnimator.ofFloat(btn_float, "alpha",0.5f,0.49f);//半透明
				btFirst_alpha3.setDuration(2000);
				
				// Order: 2 s at nearly full opacity, a jump to half opacity, 2 s more, then a 1 s
				// slide into the tuck, about 5 s in all.
				btFirst.playSequentially(btFirst_alpha1,btFirst_alpha2,btFirst_alpha3,btFirst_x);//btFirst_alpha1在前，btFirst_x在后面
				btFirst.start();
			}
	
		});
		
		//为按钮换上触碰监听器
		btn_float.setOnTouchListener(new View.OnTouchListener(){
			
			//相对按钮左上角存储按下时的坐标
			int last_x,last_y;
			//浮点存储按下时按钮坐标
			float first_x,first_y;
			//表示已移动按钮
			boolean move_xy=false;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action=event.getAction();
				switch(action){
					//按下
					case MotionEvent.ACTION_DOWN:
						//保持不透明
						v.setAlpha(1);
						// Stopping every running fade or slide lets the gesture start from the
						// button's current place at full opacity.
						btFirst.cancel(); //停止动画
						btMove.cancel();   //停止动画
						btTouchUp.cancel(); //停止动画
						bgTouchUp.cancel(); //停止动画
						//移动起始坐标为相对按钮左上角
						last_x=(int)event.getX();
						last_y=(int)event.getY();
						first_x=v.getX();   //按下时按钮坐标
						first_y=v.getY();
						break;
					//移动
					case MotionEvent.ACTION_MOVE:
						// Dragging is disabled while the toolbar is open.
						if(is_visible==false){
							move_xy=true;       //只有在操作按钮才需要移动
						/*
						 * 用手指在屏幕上的坐标减去按下时相对按钮左上角的坐标，求出按钮的新位置*/
							float nowY=event.getRawY()-last_y;//纵向移动
							float nowX=event.getRawX()-last_x;//横向移动
							
							//纠正越界，最左和最右边距像素必须相等
							if(nowX<0){
								nowX=0;
							}else if(v.getWidth()+nowX>screen_width){
								nowX=screen_width-v.getWidth();
							}
							//纠正越界
							if(nowY<0){
								nowY=0;
							}else if(v.getHeight()+nowY>screen_height){
								nowY=screen_height-(v.getHeight());
							}
							// After clamping, x lies in [0, screen_width-width] and y lies in [0,
							// screen_height-height].
							v.setY(nowY);
							v.setX(nowX);
						}
						break;
					//放开	
					case MotionEvent.ACTION_UP:
						// Movement is measured from the press position. A drag shorter than 4 px
						// on both axes still counts as a tap.
						float over_y=Math.abs(v.getY()-first_y);//纵向移动
						float over_x=Math.abs(v.getX()-first_x);//横向移动
						
						//未移动，作为点击处理
						if(!(move_xy==true&&(over_x>=4||over_y>=4))){
							/* 做点击打开按钮操作 */
							move_xy=false;     //按钮可以点击
							
							//获取控制工具栏
							panel=view.findViewById(R.id.ximi_panel);
								
							//已经开放，需要隐藏回去
							if(is_visible==true){
									// Closing: disable both items, shrink the panel horizontally
									// over 500 ms, and replay the fade-and-tuck for the current
									// side.
									is_visible=false;
								
									Button account_button=view.findViewById(R.id.ximi_btn_account);
									Button kefu_button=view.findViewById(R.id.ximi_btn_kefu);
									
									account_button.setEnabled(false);
									kefu_button.setEnabled(false);
									
									ObjectAnimator btTouchUp_alpha1= 
									ObjectAnimator.ofFloat(v, "alpha",1.0f,0.99f);//透明一次
									btTouchUp_alpha1.setDuration(2000);
									
									ObjectAnimator btTouchUp_alpha2= 
									ObjectAnimator.ofFloat(v, "alpha",0.99f,0.5f);//半透明
									btTouchUp_alpha2.setDuration(0);
									
									ObjectAnimator btTouchUp_alpha3= 
									ObjectAnimator.ofFloat(v, "alpha",0.5f,0.49f);//半透明
									btTouchUp_alpha3.setDuration(2000);
									
						/*隐藏回去，带缩放动画*/
									
									// A new set: playSequentially adds to the animators a set already holds.
									btTouchUp=new AnimatorSet();
									//立即显示在原来按钮的正上方
									if(dockedLeft==true){
										panel.setX(10*px_scale);
										panel.setY(v.getY());
										
										ObjectAnimator.ofFloat(panel,"scaleX",1.0f,0.0f).setDuration(500).start();
										
										// Snaps translationX to 0 first so the later slide starts
										// from the docked-left spot.
										ObjectAnimator btTouchUp_left_start_x=
										ObjectAnimator.ofFloat(v, "translationX",0);//从0到0
										btTouchUp_left_start_x.setDuration(0);
										
										ObjectAnimator btTouchUp_left_end_x=
										ObjectAnimator.ofFloat(v, "translationX",0,-10*px_scale-v.getWidth()/2);//到左边动一次
										btTouchUp_left_end_x.setDuration(1000);
										
										btTouchUp.playSequentially(btTouchUp_left_start_x,btTouchUp_alpha1,btTouchUp_alpha2,btTouchUp_alpha3,btTouchUp_left_end_x);
									}else{
										// The right-docked panel ends 10*px_scale from the right
										// edge. For example, width 1080, panel 300 and scale 3
										// give x 750.
										panel.setX(screen_width-panel.getWidth()-10*px_scale);
										panel.setY(v.getY());
										
										ObjectAnimator.ofFloat(panel,"scaleX",1.0f,0.0f).setDuration(500).start();
										
										ObjectAnimator btTouchUp_right_start_x=
										ObjectAnimator.ofFloat(v, "translationX",screen_width-v.getWidth()-20*px_scale);//到右边
										btTouchUp_right_start_x.setDuration(0);
										
										ObjectAnimator btTouchUp_right_end_x=
										ObjectAnimator.ofFloat(v, "translationX",screen_width-v.getWidth()-20*px_scale,screen_width-10*px_scale-v.getWidth()/2);//到右边
										btTouchUp_right_end_x.setDuration(1000);
										
										btTouchUp.playSequentially(btTouchUp_right_start_x,btTouchUp_alpha1,btTouchUp_alpha2,btTouchUp_alpha3,btTouchUp_right_end_x);
									}
									btTouchUp.start();
							}else{	
									//未开放，考虑到按钮下次的最终显示位置，panel立即显示到比原来按钮的X偏移
									is_visible=true;
									// Opening: the button comes out of its tuck to 10*px_scale
									// from its edge, and the items are placed at offsets that
									// depend on the docked side.
									panel.setY(v.getY());
									
									Button account_button=view.findViewById(R.id.ximi_btn_account);
									Button kefu_button=view.findViewById(R.id.ximi_btn_kefu);

									if(dockedLeft==true){
										v.setX(10*px_scale);
										account_button.setX(v.getWidth());
										kefu_button.setX(v.getWidth()*2);
										
										// The pivot at the button's centre makes the panel grow
										// out from the button: from its left end when docked left,
										// and from its right end when docked right.
										panel.setPivotX(v.getWidth()/2);    //此时按钮在最左边，缩放时控制器的中心X
										panel.setPivotY(panel.getHeight()/2);  //纵坐标放在中间
									}else{
										v.setX(screen_width-v.getWidth()-10*px_scale);
										account_button.setX(v.getWidth()/2);
										kefu_button.setX(v.getWidth()*3/2); 
										
										panel.setPivotX(panel.getWidth()-v.getWidth()/2);    //此时按钮在最右边，缩放时控制器的中心X
										panel.setPivotY(panel.getHeight()/2);  //纵坐标放在中间
									}
									
									account_button.setEnabled(true);
									kefu_button.setEnabled(true);
									
									panel.setVisibility(View.VISIBLE);
									ObjectAnimator.ofFloat(panel,"scaleX",0.0f,1.0f).setDuration(500).start();
							}
								
						}else{
								move_xy=false;     //按钮可以点击
								
						/*按钮已经移动，贴到最近的一边*/
								
								//获取控制工具栏
								panel=view.findViewById(R.id.ximi_panel);
								
								// The side is chosen by the button's centre. For example, with
								// width 1080, x 500 and a 150 px button, the centre is 575, which
								// is past 540, so the button docks right.
								float center_x=v.getX()+v.getWidth()/2.0f;
								// A new set: playSequentially adds to the animators a set already holds.
								btMove=new AnimatorSet();
								//停在右边
								if(center_x>screen_width/2){
									dockedLeft=false;
									ObjectAnimator btMove_start_x=
									ObjectAnimator.ofFloat(v, "translationX",v.getTranslationX(),screen_width-v.getWidth()-20*px_scale);//到右边
									btMove_start_x.setDuration(500);
									// This 500 ms snap runs alongside btMove. btMove's alpha steps
									// take the first 5 s, so its slide into the tuck starts well
									// after the snap ends.
									btMove_start_x.start();
									
									// The panel is placed for the new side now, so the next tap
									// opens it beside the button.
									panel.setX(screen_width-panel.getWidth()-10*px_scale);
									panel.setY(v.getY());
									
									//到右边
									ObjectAnimator btMove_x=
									ObjectAnimator.ofFloat(v, "translationX",screen_width-v.getWidth()-20*px_scale,screen_width-10*px_scale-v.getWidth()/2);
									btMove_x.setDuration(1000);
										
									ObjectAnimator btMove_alpha1= 
									ObjectAnimator.ofFloat(v, "alpha",1.0f,0.99f);//透明一次
									btMove_alpha1.setDuration(3000);
					
									ObjectAnimator btMove_alpha2= 
									ObjectAnimator.ofFloat(v, "alpha",0.99f,0.5f);//半透明
									btMove_alpha2.setDuration(0);
										
									ObjectAnimator btMove_alpha3= 
									ObjectAnimator.ofFloat(v, "alpha",0.5f,0.49f);//半透明
									btMove_alpha3.setDuration(2000);
										
									btMove.playSequentially(btMove_alpha1,btMove_alpha2,btMove_alpha3,btMove_x);//btMove_alpha1在前，btMove_x在后面
									btMove.start();
										
								}else{
									dockedLeft=true;

									ObjectAnimator btMove_start_x=
									ObjectAnimator.ofFloat(v, "translationX",v.getTranslationX(),0);//到左边
									btMove_start_x.setDuration(500);
									btMove_start_x.start();
										
									panel.setX(10*px_scale);
									panel.setY(v.getY());
									
									//到左边
									ObjectAnimator btMove_x=
									ObjectAnimator.ofFloat(v, "translationX",0,-10*px_scale-v.getWidth()/2);
									btMove_x.setDuration(1000);
										
									ObjectAnimator btMove_alpha1= 
									ObjectAnimator.ofFloat(v, "alpha",1.0f,0.99f);//透明一次
									btMove_alpha1.setDuration(3000);
									ObjectAnimator btMove_alpha2= 
									ObjectAnimator.ofFloat(v, "alpha",0.99f,0.5f);//半透明
									btMove_alpha2.setDuration(0);
									ObjectAnimator btMove_alpha3= 
									ObjectAnimator.ofFloat(v, "alpha",0.5f,0.49f);//半透明
									btMove_alpha3.setDuration(2000);
										
									btMove.playSequentially(btMove_alpha1,btMove_alpha2,btMove_alpha3,btMove_x);//btMove_alpha1在前，btMove_x在后面
									btMove.start();
								}
							}
							break;
						default:		
					}
					// Returning false leaves the event unconsumed, so the Button's own touch
					// handling still runs.
					return false;
				}	
		});
		
		//为背景布局绑定触碰监听器
		final RelativeLayout bg=view.findViewById(R.id.ximi_bg);
		// A touch-down while the toolbar is open closes it with the same shrink and fade-and-tuck
		// as a tap-close. The items' enabled state is left as is, but their listeners ignore taps
		// once is_visible is false. A touch-down while the toolbar is closed does nothing.
		bg.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action=event.getAction();
				switch(action){
					//按下
					case MotionEvent.ACTION_DOWN:
						 /*点击其他区域时收起控制面板*/
						
						//获取控制工具栏
						panel=view.findViewById(R.id.ximi_panel);
						
						//在控制器存在时才有效，接着关闭
						if(is_visible==true){
							
							is_visible=false;
							
							ObjectAnimator bgTouchUp_alpha1= 
							ObjectAnimator.ofFloat(btn_float, "alpha",1.0f,0.99f);//透明一次
							bgTouchUp_alpha1.setDuration(2000);
							
							ObjectAnimator bgTouchUp_alpha2= 
							ObjectAnimator.ofFloat(btn_float, "alpha",0.99f,0.5f);//半透明
							bgTouchUp_alpha2.setDuration(0);
								
							ObjectAnimator bgTouchUp_alpha3= 
							ObjectAnimator.ofFloat(btn_float, "alpha",0.5f,0.49f);//半透明
							bgTouchUp_alpha3.setDuration(2000);	
							
							// A new set: playSequentially adds to the animators a set already holds.
							bgTouchUp=new AnimatorSet();
							if(dockedLeft==true){
								//立即显示在原来按钮的正上方
								
								panel.setX(10*px_scale);
								panel.setY(btn_float.getY());
								ObjectAnimator.ofFloat(panel,"scaleX",1.0f,0.0f).setDuration(500).start();
									
								ObjectAnimator bgTouchUp_left_start_x=
								ObjectAnimator.ofFloat(btn_float, "translationX",0);
								bgTouchUp_left_start_x.setDuration(0);
								
								ObjectAnimator bgTouchUp_left_end_x=
								ObjectAnimator.ofFloat(btn_float, "translationX",0,-10*px_scale-btn_float.getWidth()/2);//到左边动一次
								bgTouchUp_left_end_x.setDuration(1000);
									
								bgTouchUp.playSequentially(bgTouchUp_left_start_x,bgTouchUp_alpha1,bgTouchUp_alpha2,bgTouchUp_alpha3,bgTouchUp_left_end_x);
							}else{
								//立即显示在原来按钮的正上方
								panel.setX(screen_width-panel.getWidth()-10*px_scale);
								panel.setY(btn_float.getY());
									
								ObjectAnimator.ofFloat(panel,"scaleX",1.0f,0.0f).setDuration(500).start();
								
								ObjectAnimator bgTouchUp_right_start_x=
								ObjectAnimator.ofFloat(btn_float, "translationX",screen_width-btn_float.getWidth()-20*px_scale);//到右边
								bgTouchUp_right_start_x.setDuration(0);

								ObjectAnimator bgTouchUp_right_end_x=
								ObjectAnimator.ofFloat(btn_float, "translationX",screen_width-btn_float.getWidth()-20*px_scale,screen_width-10*px_scale-btn_float.getWidth()/2);//到右边
								bgTouchUp_right_end_x.setDuration(1000);
									
								bgTouchUp.playSequentially(bgTouchUp_right_start_x,bgTouchUp_alpha1,bgTouchUp_alpha2,bgTouchUp_alpha3,bgTouchUp_right_end_x);
							}
							
							bgTouchUp.start();
						}
									
							break;
						default:
					}

					return false;
				}		
		});
	}
	




	

}
