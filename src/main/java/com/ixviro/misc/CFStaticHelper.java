/*
 * Holds a context plus the data for one launch action. The three constructors fill different
 * fields, so an instance suits only the method whose fields it set: startSubscriberActivity uses
 * the app name, openURL uses the action and Uri.
 */
package com.ixviro.misc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welberex.subscriber.SubscriberActivity;

public class CFStaticHelper
{
  private String mAction;
  private Uri mUri;
  private String mAppName;
  public Context mContext;
  public String mResourcePath;
  
  public CFStaticHelper(Context context, String appName)
  {
    this.mContext = context;
    this.mAppName = appName;
  }
  
  public CFStaticHelper(Context context, String appName, String path)
  {
    this.mContext = context;
    this.mAppName = appName;
    this.mResourcePath = path;
  }
  
  public CFStaticHelper(Context context, String action, Uri uri)
  {
    this.mContext = context;
    this.mAction = action;
    this.mUri = uri;
  }
  
  public void startSubscriberActivity()
  {
    final Intent startSubscriberActivity = new Intent(mContext, SubscriberActivity.class);
    // The extra's key is a fixed title string and its value is the app name given to the
    // constructor.
    startSubscriberActivity.putExtra("The Treasures of Mystery Island: The Gates of Fate", this.mAppName);
    mContext.startActivity(startSubscriberActivity);
  }
  
  public void openURL()
  {
    Intent intent = new Intent(mAction, mUri);
    // NEW_TASK lets the launch work from a context that is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(intent);
  }
}
