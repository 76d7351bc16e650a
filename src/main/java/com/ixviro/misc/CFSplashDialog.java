/*
 * Full-screen dialog that shows up to two drawable splash images in turn, each for a set time or
 * until tapped, then dismisses itself. start() builds the list, shows the first image and launches
 * a SplashTask timer; when the timer ends, its onPostExecute calls showNextSplash, and a touch
 * calls it early. mCurrentSplashId always points at the next image to show, and showNextSplash
 * cancels a running timer first, so a tapped splash's timer does not also advance the sequence.
 */
package com.ixviro.misc;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CFSplashDialog extends Dialog
{
  private Context mContext = null;
  private ImageView mSplashImage = null;
  private AsyncTask<Void, Void, Void> mSplashTask = null;
  /**
   * Display time per splash in milliseconds.
   */
  private int mShowTime = 0;
  private static final String SPLASH_NAME_MASK = "splash_";
  private List<String> mSplashList = new ArrayList<String>();
  private int mSplashCount = 0;
  private int mCurrentSplashId = 0;
  
  private class SplashTask extends AsyncTask<Void, Void, Void>
  {
    @Override
    protected void onPreExecute()
    {}
    
    @Override
    protected Void doInBackground(Void... params)
    {
      int loopCounter = 0;
      
      do
      {
        // Counts in 100 ms steps and runs at least once, e.g. 250 waits at 100, 200 and 300 for
        // about 300 ms; 0 still waits 100 ms.
        loopCounter += 100;
        
        try
        {
          synchronized (this)
          {
            this.wait(100);
          }
        }
        catch (InterruptedException e)
        {
          // cancel(true) from showNextSplash: this splash is over
          e.printStackTrace();
          return null;
        }
      }
      while (loopCounter < mShowTime);
      
      return null;
    }

    @Override
    protected void onProgressUpdate(Void... values)
    {}

    @Override
    protected void onPostExecute(Void result)
    {
      // Runs only on normal completion; a cancelled AsyncTask skips onPostExecute.
      showNextSplash();
    }
  }
  
  public CFSplashDialog(Context context, int timeMillis)
  {
    super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    this.mContext = context;
    mShowTime = timeMillis;
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean result = false;
    
    // Only a press advances; other touch actions return false and are not consumed.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      showNextSplash();
      result = true;
    }
    
    return result;
  }
  
  private void createSplashList()
  {
    if(mSplashList.size() > 0)
    {
      mSplashList.clear();
    }
    
    mSplashCount = 0;
    
    // Looks up splash_0 and splash_1 only; a missing drawable gives id 0 and is skipped, so the
    // count ends between 0 and 2.
    for (int i = 0; i < 2; i++)
    {
      String resourceName = CFSplashDialog.SPLASH_NAME_MASK.concat(String.valueOf(i));
      int resId = mContext.getResources().getIdentifier(resourceName, "drawable", "com.welberex.mysteryisland2.free");
      
      if (resId > 0)
      {
        mSplashList.add(resourceName);
        mSplashCount++;
      }
    }
  }
  
  public CFSplashDialog start()
  {
    // Calling start again while a timer exists returns without changes.
    if(mSplashTask == null)
    {
      if(mSplashList.isEmpty())
      {
        createSplashList();
      }
      
      // With no splash drawables the dialog is never shown.
      if (mSplashCount > 0)
      {
        setContentView(getIdentifierFromR("layout", "layout_splash"));
        mSplashImage = (ImageView)findViewById(getIdentifierFromR("id", "splash_image"));
        
        try
        {
          mSplashImage.setImageResource(
              getIdentifierFromR("drawable", mSplashList.get(mCurrentSplashId)));
        }
        catch (IllegalArgumentException e)
        {
          e.printStackTrace();
        }
        catch (SecurityException e)
        {
          e.printStackTrace();
        }
        finally
        {
          // Runs even if setting the image failed, so the dialog is shown, the timer starts and
          // the index moves past the first splash.
          mCurrentSplashId++;
          show();
          mSplashTask = new SplashTask().execute();
        }
      }
    }
    
    return this;
  }
  
  public void showNextSplash()
  {
    if(mSplashTask != null)
    {
      if(mSplashTask.getStatus() == AsyncTask.Status.RUNNING)
      {
        mSplashTask.cancel(true);
      }
    }
    
    // E.g. with two splashes, the second call here after start sees 2 == 2 and dismisses.
    if(mCurrentSplashId < mSplashCount)
    {
      try
      {
        mSplashImage.setImageResource(
            getIdentifierFromR("drawable", mSplashList.get(mCurrentSplashId)));
        mSplashTask = new SplashTask().execute();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      finally
      {
        // The index advances even on failure, but no timer starts then, so the sequence waits for
        // a tap.
        mCurrentSplashId++;
      }
    }
    else
    {
      this.dismiss();
    }
  }
  
  public int getIdentifierFromR(String type, String name)
  {
    return mContext.getResources().getIdentifier(name, type, "com.welberex.mysteryisland2.free");
  }
}
