/*
 * Publishes a news item to a Facebook feed dialog, logging the user in first when the stored
 * session is not valid. The constructor restores the saved session and registers SessionListener,
 * which saves the session after each successful authorization and clears it once logout finishes.
 * postMessage and postMessageOnWall both store the item in pendingMessage before login, and
 * LoginDialogListener reads that field when login completes to open the feed dialog. showToast
 * passes messages through a Handler created in the constructor, so toasts run on the thread that
 * built the connector.
 */
package news.dz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.net.MalformedURLException;

public class FacebookConnector {
	    private Facebook facebook;
	    private String[] permissions;
	    Handler mFacebookHandler;
	    info pendingMessage;
	    private Context context;
	    private Activity activity;
	    private SessionListener mSessionListener = new SessionListener();

	    public FacebookConnector(String app_id, Activity activity, Context context, String[] permissions) {
	        facebook = new Facebook(app_id);	   
	        SessionStore.restore(facebook, context);
	        SessionEvents.addAuthListener(mSessionListener);
	        SessionEvents.addLogoutListener(mSessionListener);
	        this.context = context;
	        this.permissions = permissions;
	        // new Handler() binds to the constructing thread's looper, so the connector must be
	        // built on a thread that has one, normally the UI thread.
	        mHandler = new Handler();
	        this.activity = activity;
	    }

	   
	    public void postMessageOnWall(info msg) {

	        if (facebook.isSessionValid()) {
	            Bundle parameters = new Bundle();
	            // The feed dialog is filled with the item's link, title, picture URL and a fixed
	            // description.
	            parameters.putString("link",msg.getOriginalUrl());
	            parameters.putString("name", msg.getTitre());
	            parameters.putString("description", "dz NEWS l'actualité en Algérie depuis votre mobile Android");
	            parameters.putString("picture", msg.getImg());
	            
	          
	            facebook.dialog(context, "feed",parameters, new PostDialogListener());
	        } else {
	        	// Kept for LoginDialogListener, which opens the feed dialog with this item once
	        	// login completes.
	        	pendingMessage = msg;
	            login();
	        }
	    }

	    public void login() {
	        if (!facebook.isSessionValid()) {
	        	// Authorization is skipped when a session is already valid; its result comes back
	        	// through LoginDialogListener.
	        	facebook.authorize(activity, permissions, -1,new LoginDialogListener());
	        }
	    }

	    /** Hands the SDK login activity's result to the session it opened. */
	    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	        facebook.authorizeCallback(requestCode, resultCode, data);
	    }

	    private Handler mHandler;

	    public void showToast(final String msg) {
	        mHandler.post(new Runnable() {
	            public void run() {
	                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
	                toast.show();
	            }
	        });
	    }

	    /**
	     * Shared error handling for dialogs: Facebook and dialog errors are only printed, and
	     * cancel does nothing.
	     */
	    public abstract class BaseDialogListener implements Facebook.DialogListener {

	        public void onFacebookError(FacebookError e) {
	            e.printStackTrace();
	        }

	        public void onError(DialogError e) {
	            e.printStackTrace();
	        }

	        public void onCancel() {
	        }
	    }

	    public class PostDialogListener extends BaseDialogListener {
	        public void onComplete(Bundle values) {
	            // Only a result bundle carrying post_id counts as published; any other completion
	            // stays silent.
	            final String post_id = values.getString("post_id");
	            if (post_id != null) {
	                showToast("Le Message a été publié");
	            }
	        }
	    }

	    private void postMessageInThread() {
	        Thread t = new Thread() {
	            public void run() {
	                try {
	                    // Reads pendingMessage when the thread runs, so a postMessage call made
	                    // before then changes what is posted; exceptions are dropped.
	                    postMessageOnWall(pendingMessage);
	                } catch (Exception ex) {
	                }
	            }
	        };
	        t.start();
	    }

	    public void postMessage(info msg) {
	    	// pendingMessage is shared by every path. The thread posts it directly, and
	    	// LoginDialogListener reads it after login.
	    	pendingMessage = msg;
	        if (facebook.isSessionValid()) {
	            postMessageInThread();
	        } else {
	        	  // Defers the post until SessionEvents reports the outcome of this login, once.
	        	  SessionEvents.AuthListener listener = new SessionEvents.AuthListener() {
	        	        @Override
	        	        public void onAuthSucceed() {
	        	        	// Removing itself first keeps this listener one-shot, so a later login
	        	        	// does not repeat this post.
	        	        	SessionEvents.removeAuthListener(this);
	        	        	postMessageInThread();
	        	        }

	        	        @Override
	        	        public void onAuthFail(String error) {
	        	        	SessionEvents.removeAuthListener(this);
	        	        }
	        	    };
	        	    SessionEvents.addAuthListener(listener);
	            login();
	           
	        }
	    }

	    /**
	     * Logs out of the Facebook session; URL and IO failures are only printed.
	     */
	    private void clearCredentials() {
	        try {
	        	facebook.logout(context);
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * Default Login Listener for Facebook Connect
	     */
	    private final class LoginDialogListener implements Facebook.DialogListener {
	        public void onComplete(Bundle values) {
	            SessionEvents.onLoginSuccess();
	         // Publier le flux
	           

	    	    	Bundle parameters = new Bundle();

	    	    	// Relies on pendingMessage having been set before login started. Unlike
	    	    	// postMessageOnWall, this feed dialog carries no picture.
	    	    	parameters.putString("link",pendingMessage.getOriginalUrl());
	    	    	parameters.putString("name", pendingMessage.getTitre());
	    	    	parameters.putString("description", "DzNews l'actualité en Algérie depuis votre mobile Android");
	    	    	facebook.dialog(context, "feed",parameters, new PostDialogListener());
	        }

	        public void onFacebookError(FacebookError error) {
	            // Login errors, including cancel, go to SessionEvents with a message; no dialog
	            // opens and pendingMessage stays set.
	            SessionEvents.onLoginError(error.getMessage());
	        }

	        public void onError(DialogError error) {
	            SessionEvents.onLoginError(error.getMessage());
	        }

	        public void onCancel() {
	            SessionEvents.onLoginError("Action Canceled");
	        }
	    }

	    private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {

	        public void onAuthSucceed() { 
	        	
	            // Saves the session after each successful login so the constructor's
	            // SessionStore.restore can reuse it.
	            SessionStore.save(facebook, context);
	        }

	        public void onAuthFail(String error) {
	        }

	        public void onLogoutBegin() {  
	        }

	        public void onLogoutFinish() {
	            // Drops the stored session once logout completes.
	            SessionStore.clear(context);
	        }
	    }
	    
	}
