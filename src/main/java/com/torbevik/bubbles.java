/*
 * Runs as a started service that shows a floating bubble icon through the Magnet library and
 * reacts to its gestures. On creation it reads the "bubbleclr" and "bubbletrans" codes that the
 * settings screen saved in the "set" preferences. It then picks the matching drawable and image
 * alpha, builds the Magnet with this service as its callback, shows it and moves it to a fixed
 * spot 300 ms later. Tapping the icon brings this app's task back to the front and destroys the
 * bubble, while the other callbacks only log.
 */
package com.torbevik;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zentanex.Magnet.IconCallback;
import com.zentanex.Magnet.Magnet;

import java.util.List;

public class bubbles extends Service implements IconCallback {
        
        
              /**
               * Created once in onCreate and destroyed in onIconClick when a matching task is
               * found.
               */
              private Magnet mMagnet;
              private ImageView iconView;
              private static final String TAG = "Magnet";
              
              
            @Override
            public void onCreate() {
                 super.onCreate();
                 
                 
                     iconView = new ImageView(this);
                     
                     
                     SharedPreferences prefs = getSharedPreferences("set",MODE_PRIVATE);
                     
                    // A code outside 0 to 6 sets no image, which leaves the bubble view empty.
                    Integer bubblecolor = prefs.getInt("bubbleclr",0);
                     if (bubblecolor.equals(0)){
                        iconView.setImageResource(R.drawable.bluebubble);
                     }
                     else if (bubblecolor.equals(1)){
                         iconView.setImageResource(R.drawable.redbubble);
                     }
                     else if (bubblecolor.equals(2)){
                         iconView.setImageResource(R.drawable.purplebubble);
                     }
                     else if (bubblecolor.equals(3)){
                         iconView.setImageResource(R.drawable.greenbubble);
                     }
                     else if (bubblecolor.equals(4)){
                         iconView.setImageResource(R.drawable.yellowbubble);
                     }
                     else if (bubblecolor.equals(5)){
                       iconView.setImageResource(R.drawable.orangebubble);
                     }
                     else if (bubblecolor.equals(6)){
                         iconView.setImageResource(R.drawable.blackbubble);
                     }
                     // A code outside 0 to 2 leaves the view's alpha unchanged.
                     Integer bubbletran = prefs.getInt("bubbletrans",0);
                     // Code 0 draws fully opaque; code 1 uses alpha 191 of 255 and code 2 alpha 100.
                     if(bubbletran.equals(0)){
                         iconView.setImageAlpha(255);

                     }
                     else if(bubbletran.equals(1)){
                         iconView.setImageAlpha(191);
                     }
                     else if(bubbletran.equals(2)){
                         iconView.setImageAlpha(100);
                     }


                     // The builder takes the view that was already styled above, so its color and
                     // alpha must be set before this point; registering this service as
                     // IconCallback routes the gesture methods below to it.
                     mMagnet = new Magnet.Builder(this)
                            .setIconView(iconView)
                            .setIconCallback(this)
                            .setRemoveIconResId(R.mipmap.bubble_trash_background)
                             .setRemoveIconShadow(R.drawable.bottom_shadow)
                            .setShouldFlingAway(true)
                            .setShouldStickToWall(true)
                            .setRemoveIconShouldBeResponsive(true)
                            .setInitialPosition(-100,-200)
                            .build();
                 
                 mMagnet.show();
                 // Posting on the icon view runs the move 300 ms after show(), so the bubble first
                 // appears at its initial position and then goes to its resting spot.
                 iconView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMagnet.setPosition(-636,-685, true);
                    }
                 }, 300);
            }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }
    
    @Override
     public void onFlingAway(){Log.i(TAG, "onFlingAway"); }    
    @Override
     public void onMove(float x, float y){Log.i(TAG, "onMove("+x+","+y+")"); }
    @Override
      public void onIconClick(View icon, float iconXPose, float iconYPose){
        
    
        ActivityManager activityManager = (ActivityManager) this.getSystemService( ACTIVITY_SERVICE );
        // Asks for every running task; each one whose base activity name contains "com.torbevik"
        // is brought to the front with home behind it, and the bubble is removed.
        List<ActivityManager.RunningTaskInfo> RunningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

    for (int i = 0; i < RunningTasks.size(); i++) {
    // The match uses indexOf on the component's short string, so any base activity whose text
    // contains the prefix counts.
    if (RunningTasks.get(i).baseActivity.toShortString().indexOf("com.torbevik") > -1) {
        activityManager.moveTaskToFront(RunningTasks.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
        mMagnet.destroy();
    }
}
      
      
      }
    

      @Override
      public void onIconDestroyed(){
        Log.i(TAG, "onIconDestroyed()");
      }
    }
