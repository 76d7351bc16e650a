/*
 * Builds and shows the game's full-screen Android dialogs (exit confirmation, rate prompt,
 * purchase or earn offer) and opens URLs and the SponsorPay unlock offer wall. The public dialog
 * methods post their work to the UI thread of the Activity given to the constructor. Each inner
 * Dialog loads a layout by resource name, wires click and touch listeners, and stores itself in
 * mDialog so its listeners can dismiss it. The inner dialogs also overwrite the shared view and
 * sound fields, so those fields describe whichever dialog was built last. Native calls hand
 * control back to the game engine.
 */
package com.ixviro.misc;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CFDialog
{
    private static final String LOG_TAG = "CF_Dialog";
    
    /**
     * Must be an Activity: the constructor and every dialog method cast it to Activity, so any
     * other Context fails with ClassCastException.
     */
    public Context mContext;
    
    /**
     * Used as the rate URL by rateAppDialog and as the item ID by purchaseDialog; it is null when
     * the one-argument constructor was used.
     */
    public String mStrParam;
    
    /**
     * These view fields are shared by the inner dialogs, and each dialog's constructor reassigns
     * the fields it uses to its own views.
     */
    private Button mButton1;
    
    private Button mButton2;
    
    private TextView mCaption;
    
    private ImageView mImageButton1;
    
    private ImageView mImageButton2;
    
    /**
     * Created by PurchaseDialog and released in its dismiss; the touch listeners play IDs 1 and 2,
     * the IDs a new pool gives to its first and second loads.
     */
    private SoundPool mSoundPool;
    
    private ImageView mLogo;

    /**
     * Always the most recently constructed inner dialog; listeners dismiss through this field
     * rather than their own instance.
     */
    private Dialog mDialog;
    
    /**
     * Static so getScreenSize needs no instance, which means it holds the metrics from the latest
     * constructor call only.
     */
    private static DisplayMetrics displayMetrics;
    
    private RelativeLayout.LayoutParams mRelativeAlignLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    private RelativeLayout.LayoutParams mRelativeAlignRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
    
    /**
     * Native method declarations.
     * */
    
    private static native void nativeSaveGameState();
    
    /**
     * Implemented in native code; called when the purchase dialog closes by back key, back button,
     * earn button or its second purchase tap.
     */
    public static native void nativeGoToMainMenu();
    
    /**
     * Dialog constructor.
     * @param c - app context
     * */
    
    public CFDialog(Context c)
    {
        // The cast on the next line throws here if the context is not an Activity.
        mContext = c;
        // Replaces the static metrics on every construction, so getScreenSize always reflects the
        // latest CFDialog.
        displayMetrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        // The two wrap-content params get their parent-edge alignment rules once here and keep
        // them for the object's lifetime.
        mRelativeAlignLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRelativeAlignRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    
    /**
     * Dialog constructor.
     * @param c - app context
     * @param p - custom parameter, e.g. rate URL or item ID.
     * */
    
    public CFDialog(Context c, String p)
    {
        // Runs the base constructor first, so the metrics and layout rules are set before the
        // parameter is stored.
        this(c);
        mStrParam = p;
    }
    
    /**
     * This useful method calculates our device screen size (7" inch, 9" inch,...).
     * @return screen diagonal in inches.
     * */
    
    public static float getScreenSize()
    {
        // Each side in inches, e.g. 1280 px at 320 dpi gives 4 and 720 px at 320 dpi gives 2.25,
        // so the result is sqrt(21.0625), about 4.59. This is only valid after a CFDialog
        // constructor has filled displayMetrics.
        float supportedWidth = (float) displayMetrics.widthPixels / displayMetrics.densityDpi;
        float supportedHeight = (float) displayMetrics.heightPixels / displayMetrics.densityDpi;
        return (float) Math.sqrt(supportedWidth * supportedWidth + supportedHeight * supportedHeight);
    }
    
    /**
     * This useful method use our screen diagonal to setup text size in dialog windows.
     * */
    
    private void screenAdaptation()
    {
        // For a 4.59-inch diagonal the caption gets 3 * 4.59, about 13.8, in scaled pixels, the
        // unit setTextSize(float) uses.
        float diagonal = getScreenSize();
        // The catch stops a null mCaption, left when findViewById finds no caption view, from
        // crashing the UI thread; the size then stays as the layout set it.
        try
        {
            mCaption.setTextSize(3 * diagonal);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * This method setup splash screen layout.
     * */
    
    public void splashDialog()
    {
        // Unlike the other dialog methods this does not post to the UI thread, so it must be
        // called on it; the dialog is not stored in any field.
        Dialog d = new Dialog(mContext);
        // getIdentifier returns 0 for an unknown name, and setContentView then throws
        // Resources.NotFoundException; every layout, view, string and drawable lookup in this
        // class works the same way.
        d.setContentView(mContext.getResources().getIdentifier("layout_splash",
                "layout", "com.welberex.mysteryisland2.free"));
        d.show();
    }
    
    /**
     * This dialog ask user to confirm the game exit.
     * */
    
    public void exitDialog()
    {
        ((Activity)mContext).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The ExitDialog constructor assigns mCaption, so screenAdaptation must run after
                // it and before show to size this dialog's text.
                Dialog exitDlg = new ExitDialog(mContext);
                
                screenAdaptation();
                
                exitDlg.show();
            }
        });
    }
    
    /**
     * This dialog offer user to rate the game.
     */
    
    public void rateAppDialog()
    {
        ((Activity)mContext).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Passes mStrParam as the URL; it is only parsed when the rate button is clicked.
                Dialog rateDlg = new RateAppDialog(mContext, mStrParam);
                
                screenAdaptation();
                
                rateDlg.show();
            }
        });
    }
    
    /**
     * This method is just about open URL by selected Activity (intent) or to default web-browser.
     * @param p - URL
     * */
    
    public void openURL(String p)
    {
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context; if no app
        // handles the URI, startActivity throws ActivityNotFoundException, which nothing here
        // catches.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(p));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
    
    /**
     * Purchase dialog.
     * Offers to buy the item or to earn it through the offer wall.
     * */
    
    public void purchaseDialog()
    {
        ((Activity)mContext).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // No screenAdaptation call here because PurchaseDialog never assigns mCaption.
                Dialog purchaseDlg = new PurchaseDialog(mContext, mStrParam);
                
                purchaseDlg.show();
            }
        });
    }
    
    private class PurchaseDialog extends Dialog
    {
        /**
         * Handed to showUnlockOfferWall by the earn button; null or empty there means the next
         * locked item.
         */
        private String lItemID;
        
        public PurchaseDialog(final Context context, String pItemID)
        {
            // All three inner dialogs use this translucent, title-less full-screen theme, so their
            // layouts cover the whole screen.
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            
            lItemID = pItemID;
            
            mDialog = this;
            
            // With at most one stream, starting a sound stops the one still playing, since both
            // sounds use the same priority.
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
            // Load order fixes the sound IDs: chain-down becomes 1 (played on touch-down),
            // chain-up becomes 2 (played on touch-up).
            mSoundPool.load(mContext, mContext.getResources().getIdentifier("snd_chain_down", "raw",
                    "com.welberex.mysteryisland2.free"), 1);
            mSoundPool.load(mContext, mContext.getResources().getIdentifier("snd_chain_up", "raw",
                    "com.welberex.mysteryisland2.free"), 1);
            
            setContentView(mContext.getResources().getIdentifier("dialog_purchase", "layout",
                    "com.welberex.mysteryisland2.free"));
            
            mImageButton1 = ((ImageView)findViewById(mContext.getResources().getIdentifier("image_button_purchase",
                    "id",
                    "com.welberex.mysteryisland2.free")));
            // The first click starts the billing flow and then swaps in a new listener, so a
            // second click returns to the main menu and dismisses.
            mImageButton1.setOnClickListener(new Button.OnClickListener()
            {
                public void onClick(View v)
                {                   
                    ((Activity)mContext).runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // Billing API version 3 request for the SKU read from a string
                                // resource, type "inapp", with an empty developer payload; if
                                // mInAppService is null the NullPointerException lands in the last
                                // catch.
                                Bundle buyIntentBundle = CFPromos.mInAppService.getBuyIntent(3, mContext.getPackageName(),
                                        mContext.getString(mContext.getResources().getIdentifier("google_inapp_item_id",
                                                        "string", "com.welberex.mysteryisland2.free")), "inapp", "");
                                int response = buyIntentBundle.getInt("RESPONSE_CODE");
                                // 0 is the billing OK code; any other code only logs and shows the
                                // not-connected toast, and the listener is still swapped below.
                                if (response != 0)
                                {
                                    Log.e(LOG_TAG, "ERROR:\nbuyIntentBundle.RESPONSE_CODE == " + response);
                                    Toast.makeText(mContext, mContext.getResources().getIdentifier("text_not_connected",
                                            "string", "com.welberex.mysteryisland2.free"), Toast.LENGTH_LONG)
                                    .show();
                                }
                                else
                                {
                                    // Request code 80862618 identifies this purchase when the
                                    // result comes back to the Activity's onActivityResult.
                                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                                    ((Activity)mContext).startIntentSenderForResult(
                                            pendingIntent.getIntentSender(),
                                            80862618, new Intent(), 0, 0, 0);
                                }
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                            catch (IntentSender.SendIntentException e)
                            {
                                e.printStackTrace();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    
                    // Replaces this listener after the first tap whether or not the billing
                    // request succeeded.
                    mImageButton1.setOnClickListener(new Button.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            nativeGoToMainMenu();
                            mDialog.dismiss();
                        }
                    });
                }
            });
            // Returns false so the click listener still fires; this listener only handles sound
            // and the pressed and released images.
            mImageButton1.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        mSoundPool.play(1, 1, 1, 1, 0, 1);
                        mImageButton1.setBackgroundResource(mContext.getResources().getIdentifier(
                                "button_purchase_down", "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        mSoundPool.play(2, 1, 1, 1, 0, 1);
                        mImageButton1.setBackgroundResource(mContext.getResources().getIdentifier("button_purchase_up",
                                "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    return false;
                }
            });
            
            mImageButton2 = ((ImageView)findViewById(mContext.getResources().getIdentifier("image_button_earn", "id",
                    "com.welberex.mysteryisland2.free")));
            mImageButton2.setOnClickListener(new Button.OnClickListener()
            {
                public void onClick(View v)
                {                   
                    // The engine goes back to the main menu first, whether or not the offer wall
                    // then opens.
                    nativeGoToMainMenu();
                    
                    boolean sponsorpayAnswer = showUnlockOfferWall(lItemID);
                    
                    // On success the dialog closes; otherwise the button is disabled so further
                    // taps do nothing while the dialog stays open.
                    if (sponsorpayAnswer)
                    {
                        mDialog.dismiss();
                    }
                    else
                    {
                        mImageButton2.setEnabled(false);
                    }
                }
            });
            
            mImageButton2.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        mSoundPool.play(1, 1, 1, 1, 0, 1);
                        mImageButton2.setBackgroundResource(mContext.getResources().getIdentifier("button_earn_down",
                                "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        mSoundPool.play(2, 1, 1, 1, 0, 1);
                        mImageButton2.setBackgroundResource(mContext.getResources().getIdentifier("button_earn_up",
                                "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    return false;
                }
            });
            
            mButton1 = ((Button)findViewById(mContext.getResources().getIdentifier("button_back", "id",
                    "com.welberex.mysteryisland2.free")));
            mButton1.setOnClickListener(new Button.OnClickListener()
            {
                public void onClick(View v)
                {                   
                    nativeGoToMainMenu();
                    mDialog.dismiss();
                }
            });
            // Same pressed and released image swap as the other buttons, but with no sound.
            mButton1.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        mButton1.setBackgroundResource(mContext.getResources().getIdentifier(
                                "sign_arrow_left_down", "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        mButton1.setBackgroundResource(mContext.getResources().getIdentifier("sign_arrow_left_up",
                                "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    return false;
                }
            });
        }
        
        /**
         * Returns true for every key, so no key reaches Dialog's default handling; only back does
         * anything, and it acts like the back button.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                nativeGoToMainMenu();
                dismiss();
            }
            return true;
        }
        
        /**
         * Every dismissal path (buttons, back key, earn success) goes through this override, so
         * the sound pool is released whenever the dialog closes.
         */
        @Override
        public void dismiss()
        {
            if (mSoundPool != null)
            {
                mSoundPool.release();
            }
            super.dismiss();
        }
    }
    
    /**
     * Opens the SponsorPay unlock offer wall.
     * @param p - item ID, or "" to use the next locked item
     */
    
    public boolean showUnlockOfferWall(String p)
    {
        // Example: p is "" and the listener returns "" too, so an error is logged, the toast below
        // is shown and false is returned.
        String lItemID = p;
        
        // Null or empty input falls back to the next locked item ID from
        // CFPromos.mSponsorPayListener.
        if (lItemID == null || lItemID.length() < 1)
        {
            lItemID = CFPromos.mSponsorPayListener.getNextLockedItemID();
            if (lItemID == null || lItemID.length() < 1)
            {
                // Only logs; the fall-through to the else branch below shows the user a toast.
                Log.e(LOG_TAG, "showUnlockOfferWall() itemID isEmpty");
            }
        }
        
        if (lItemID != null && lItemID.length() > 0)
        {
            Intent intent = SponsorPayPublisher.getIntentForUnlockOfferWallActivity(
                    mContext.getApplicationContext(), lItemID,
                    mContext.getString(mContext.getResources().getIdentifier("sponsor_itemName",
                            "string", "com.welberex.mysteryisland2.free")));
            // A null resolveActivity means no installed activity handles the intent; the method
            // then returns false with no toast.
            if (intent.resolveActivity(mContext.getPackageManager()) != null)
            {
                ((Activity)mContext).startActivityForResult(intent, 255);
                // Request code 255 marks this offer wall when its result reaches the Activity's
                // onActivityResult.
                return true;
            }
        }
        else
        {
            ((Activity)mContext).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(mContext.getApplicationContext(), mContext.getApplicationContext().getString(mContext.getResources().getIdentifier("sponsor_no_locked_items_found", "string",
                            "com.welberex.mysteryisland2.free")), Toast.LENGTH_LONG).show();
                }
            });   
        }
        
        // False means the offer wall did not start, either for lack of an item ID or of a matching
        // activity.
        return false;
    }
    
    /**
     * A touch-down that reaches the dialog dismisses it unless the layout's touch listener set
     * lLayoutClicked first, so only taps outside the layout close it.
     */
    class ExitDialog extends Dialog
    {
        /**
         * Set by a touch inside the dialog layout and cleared by that touch-down when it reaches
         * the dialog, so it is not taken as a tap outside.
         */
        private boolean lLayoutClicked;
        private View lDialogLayout;
        
        public ExitDialog(Context context)
        {
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            // Set before setContentView so the listeners built below dismiss this instance.
            mDialog = this;
            
            setContentView(mContext.getResources().getIdentifier("dialog_exit", "layout",
                    "com.welberex.mysteryisland2.free"));
            
            // Track whether the user clicked inside the dialog layout or outside of it
            
            lDialogLayout = findViewById(mContext.getResources().getIdentifier("layout_dialog_exit",
                    "id",
                    "com.welberex.mysteryisland2.free"));
            lLayoutClicked = false;
            // Touches consumed by the buttons do not reach this listener, so only taps on the
            // layout itself or on children that don't consume them set the flag.
            lDialogLayout.setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    lLayoutClicked = true;
                    // Not taken here, so the touch goes on to the dialog's onTouchEvent
                    return false;
                }
            });
            
            mCaption = ((TextView)findViewById(mContext.getResources().getIdentifier("text_confirmation", "id",
                    "com.welberex.mysteryisland2.free")));
            
            mButton1 = ((Button)findViewById(mContext.getResources().getIdentifier("button_confirm_yes", "id",
                    "com.welberex.mysteryisland2.free")));
            mButton1.setOnClickListener(new Button.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Saves the game state and clears the cache folder before the process ends, so
                    // this order must be kept.
                    nativeSaveGameState();
                    
                    Cocos2dxActivity.nativeClearCacheFolder();
                    
                    mDialog.dismiss();
                    // System.exit ends the whole process at once, so code after this line in the
                    // handler never runs.
                    System.exit(0);
                }
            });
            mButton1.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        mButton1.setBackgroundResource(mContext.getResources().getIdentifier("button_yes_down",
                                "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        mButton1.setBackgroundResource(mContext.getResources().getIdentifier("button_yes_up",
                                "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    return false;
                }
            });
            
            mButton2 = ((Button)findViewById(mContext.getResources().getIdentifier("button_confirm_cancel", "id",
                    "com.welberex.mysteryisland2.free")));
            // Cancel only closes the dialog; the game keeps running.
            mButton2.setOnClickListener(new Button.OnClickListener()
            {
                public void onClick(View v)
                {
                    mDialog.dismiss();
                }
            });
            mButton2.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        mButton2.setBackgroundResource(mContext.getResources().getIdentifier("button_no_down",
                                "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        mButton2.setBackgroundResource(mContext.getResources().getIdentifier("button_no_up",
                                "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    return false;
                }
            });            
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // A touch outside the dialog layout dismisses the dialog
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // A touch-down inside the layout only resets the flag; any other touch-down that
                // reaches the dialog closes it.
                if (lLayoutClicked)
                {
                    lLayoutClicked = false;
                }
                else
                {
                    dismiss();
                    return true;
                }
            }
            // Touch-downs inside the layout and all other actions return false, so they stay
            // unhandled by the dialog.
            return false;
        }
    }
    
    /**
     * Back-key presses are swallowed, so only its two buttons close the dialog.
     */
    private class RateAppDialog extends Dialog
    {
        private String lRateURL;
        
        public RateAppDialog(Context context, String pRateURL)
        {
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            
            mDialog = this;
            
            setContentView(mContext.getResources().getIdentifier("dialog_rate", "layout",
                    "com.welberex.mysteryisland2.free"));
            
            // Parsed only when the rate button is clicked; a null URL makes Uri.parse throw there.
            lRateURL = pRateURL;
            
            mCaption = ((TextView)findViewById(
                    mContext.getResources().getIdentifier("text_rate_confirmation", "id",
                            "com.welberex.mysteryisland2.free")));
            
            mButton1 = ((Button)findViewById(mContext.getResources().getIdentifier("button_rate_now", "id",
                    "com.welberex.mysteryisland2.free")));
            mButton1.setOnClickListener(new Button.OnClickListener()
            {
                public void onClick(View v)
                {
                    // The Flurry event is logged on every click, even when no app can open the
                    // URL.
                    FlurryAgent.logEvent(mContext.getString(mContext.getResources().getIdentifier(
                            "flurry_event_rate_now", "string", "com.welberex.mysteryisland2.free")));
                    
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lRateURL));
                    
                    // Checked first so a device with no app for the URL shows an error instead of
                    // throwing ActivityNotFoundException.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null)
                    {
                        mDialog.dismiss();
                        // The engine variable is set to "true" once the URL can be opened, before
                        // the user has actually rated anything.
                        CFPromos.nativeSetVariable("application.constants.isGameRated", "true");
                        mContext.startActivity(intent);
                    }
                    else
                    {
                        // The button stays disabled for the dialog's lifetime and the caption
                        // shows a fixed English message.
                        mButton1.setEnabled(false);
                        mCaption.setText("ERROR: May be you try to use this app on Kindle, but its only for GooglePlay market!");
                    }
                }
            });
            mButton1.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        mButton1.setBackgroundResource(mContext.getResources().getIdentifier(
                                "button_rate_now_down", "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        mButton1.setBackgroundResource(mContext.getResources().getIdentifier("button_rate_now_up",
                                "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    return false;
                }
            });
            
            mButton2 = ((Button)findViewById(mContext.getResources().getIdentifier("button_rate_later", "id",
                    "com.welberex.mysteryisland2.free")));
            // A fixed 22 scaled pixels, unlike the caption, which screenAdaptation sizes from the
            // screen diagonal.
            mButton2.setTextSize(22);
            mButton2.setOnClickListener(new Button.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Dismisses before logging, so the dialog closes even if the event lookup
                    // throws.
                    mDialog.dismiss();
                    
                    FlurryAgent.logEvent(mContext.getString(mContext.getResources().getIdentifier(
                            "flurry_event_rate_later", "string", "com.welberex.mysteryisland2.free")));
                }
            });
            mButton2.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        mButton2.setBackgroundResource(mContext.getResources().getIdentifier(
                                "button_rate_later_down", "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        mButton2.setBackgroundResource(mContext.getResources().getIdentifier(
                                "button_rate_later_up", "drawable", "com.welberex.mysteryisland2.free"));
                    }
                    return false;
                }
            });            
        }
        
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event)
        {
            // Back is reported handled and does nothing; every other key returns false and is
            // reported unhandled.
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                return true;
            }
            return false;
        }
    }
}
