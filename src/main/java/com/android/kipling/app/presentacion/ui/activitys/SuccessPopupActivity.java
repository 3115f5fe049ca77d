/*
 * Shows the popup that appears after a monkey is caught. It reads the monkey id, point value,
 * image URL and an already-caught flag from the launching Intent, then fills in the points, image
 * and messages. It also lets the user share the monkey image on Facebook, Twitter or Pinterest.
 * onCreate must bind views and set up the image loader before init and setData, because setData
 * writes into the bound views and reads what init stored. Each share path checks whether that
 * network's app is installed, then uses the app flow or falls back to a web or link share. Results
 * come back later through OnResult, getCallBack, nested PDKCallbacks and onActivityResult.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.DownloadImage;
import com.android.kipling.app.utils.Functions;
import com.android.kipling.framework.pinterest.PDKBoard;
import com.android.kipling.framework.pinterest.PDKCallback;
import com.android.kipling.framework.pinterest.PDKClient;
import com.android.kipling.framework.pinterest.PDKException;
import com.android.kipling.framework.pinterest.PDKResponse;
import com.android.kipling.framework.pinterest.Utils;
import com.android.kipling.framework.twitter.TwitterAction;
import com.android.kipling.framework.twitter.TwitterCallback;
import com.android.kipling.framework.twitter.TwitterLogin;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import twitter4j.User;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SuccessPopupActivity
	extends Activity
	implements View.OnClickListener, TwitterCallback, TwitterAction.TwitterPostResponse {
	@BindView(R.id.ivHeaderCenter)
	ImageView ivHeaderCenter;
	@BindView(R.id.iv_headerRight)
	ImageView ivHeaderRight;
	@BindView(R.id.tvEarnedPoints)
	TextView tvEarnedPoints;
	@BindView(R.id.ivMonkeyImage)
	ImageView ivMonkeyImage;
	@BindView(R.id.tvFound)
	TextView tvFound;
	@BindView(R.id.tvWorthMessage)
	TextView tvWorthMessage;
	@BindView(R.id.tvCollection)
	TextView tvCollection;
	@BindView(R.id.ivFacebook)
	ImageView ivFacebook;
	@BindView(R.id.ivTwitter)
	ImageView ivTwitter;
	@BindView(R.id.ivPinterest)
	ImageView ivPinterest;
	/**
	 * When true, init forces smilePoint to "0" and setData shows the already-found texts instead
	 * of the worth-points message.
	 */
	private boolean isAlreadyCaught;
	private String monkeyImageUrl;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private PDKClient pdkClient;
	private String monkeyId;
	/**
	 * Point value read as a string from the Intent and shown with a leading plus sign, so "15" is
	 * displayed as "+15".
	 */
	private String smilePoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earned_point_popup);

		// Views must be bound here before setOnClickListener and setData touch them, and
		// initImageLoader must also run before setData because setData uses imageLoader and
		// options.
		ButterKnife.bind(this);
		initImageLoader();

		init();
		initSocial();
		setOnClickListener();
		setData();
	}

	private void init() {
		Intent intent = getIntent();
		monkeyId = intent.getStringExtra("monkeyId");
		smilePoint = getIntent().getStringExtra("smilePoint");
		monkeyImageUrl = getIntent().getStringExtra("monkeyImageUrl");
		// The field's current value, false at this point, is the fallback, so a missing extra
		// reads as not caught.
		isAlreadyCaught = intent.getBooleanExtra("isAlreadyCaught", isAlreadyCaught);
		// An already-caught monkey earns nothing, so the popup shows "+0".
		if (isAlreadyCaught)
			smilePoint = "0";
	}

	/**
	 * Runs on every creation and sets up Facebook, Pinterest, Twitter and Crashlytics; pdkClient
	 * holds the PDKClient instance configured here, which loginToPinterest uses later.
	 */
	private void initSocial() {
		FacebookSdk.sdkInitialize(this);
		PDKClient.configureInstance(this, getString(R.string.pt_app_id));
		PDKClient.getInstance().onConnect(this);
		pdkClient = PDKClient.getInstance();

		TwitterAuthConfig authConfig =
			new TwitterAuthConfig(getResources().getString(R.string.customer_key),
				getResources().getString(R.string.secret_key));
		TwitterConfig.Builder config = new TwitterConfig.Builder(this);
		config.twitterAuthConfig(authConfig).build();

		Twitter.initialize(config.build());
		Fabric.with(this, new Crashlytics());
	}


	private void setOnClickListener() {
		tvCollection.setOnClickListener(this);
	}

	/**
	 * Options reset the view before loading, cache in memory and on disk, honour EXIF orientation,
	 * and decode as RGB_565, which uses two bytes per pixel instead of four.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}

	private void setData() {
		tvEarnedPoints.setText("+" + smilePoint);

		// A null or empty URL shows the bundled monkey drawable instead of calling the loader.
		if (TextUtils.isEmpty(monkeyImageUrl)) {
			ivMonkeyImage.setImageResource(R.drawable.small_catcher_monkey);
		} else {
			imageLoader.displayImage(monkeyImageUrl, ivMonkeyImage, options);
		}
		if (isAlreadyCaught) {
			tvWorthMessage.setText(getString(R.string.check_collection));
			tvFound.setText(getString(R.string.already_found_me));
		} else {
			// worth_points is used as a format string with smilePoint as its only argument.
			String worthPoints = String.format(getString(R.string.worth_points), smilePoint);
			tvWorthMessage.setText(worthPoints);
			tvFound.setText(getString(R.string.found_me));
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so the custom fonts in the layout are applied.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	// Handles clicks on the header, collection and share buttons
	@OnClick({R.id.iv_headerRight, R.id.tvCollection, R.id.ivFacebook, R.id.ivTwitter, R.id.ivPinterest,
		R.id.login_button})
	@Override
	public void onClick(View v) {

		// Only the three share icons, the collection link and the right header icon are handled;
		// login_button and any other id reach default and do nothing.
		switch (v.getId()) {
			case R.id.ivFacebook:

				shareImageOnFacebook();

				break;
			case R.id.ivTwitter:

				shareImageOnTwitter();

				break;
			case R.id.ivPinterest:
				loginToPinterest();
				break;

			case R.id.tvCollection:
				// Opens the collection screen with a slide-left transition and finishes this
				// popup, so pressing back does not return to it.
				Intent intent = new Intent(this, MeetTheMonkeyActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				finish();
				break;

			case R.id.iv_headerRight:
				finish();

				break;
			default:
				break;
		}
	}

	private void shareImageOnTwitter() {
		// With the Twitter app installed, the image URL is handed to DownloadImage as an async
		// task; otherwise the web login path below runs.
		if (Functions.isAppInstalled(this, "com.twitter.android")) {

			DownloadImage downloadImage = new DownloadImage(this);
			downloadImage.execute(monkeyImageUrl);

		} else {
			// Clears the twitter.com auth cookie and logs out before checking the connection, and
			// only opens the tweet dialog directly if still connected.
			CookieManager.getInstance().setCookie(".twitter.com", "auth_token=''");
			TwitterLogin.logOutOfTwitter(this);
			if (!TwitterLogin.isConnected(this)) {
				// TwitterLogin reports the signed-in user through this static callback, which
				// lands in getCallBack and opens the tweet dialog.
				TwitterLogin.twitterCallback = this;
				Intent twitterLoginIntent = new Intent(this, TwitterLogin.class);
				twitterLoginIntent
					.putExtra("twitter_consumer_key", getResources().getString(R.string.customer_key));
				twitterLoginIntent.putExtra("t_secret_key", getResources().getString(R.string.secret_key));
				startActivity(twitterLoginIntent);
			} else {
				showTwitterCustomDilog();
			}
		}
	}

	/**
	 * Builds a tweet dialog with a bold medium-size title, a text field and the monkey image. The
	 * dialog is shown only after Picasso has loaded the image; if loading fails, only an error
	 * toast appears.
	 */
	private void showTwitterCustomDilog() {
		AlertDialog.Builder twitterDialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.twitter_share_dialog, null);
		twitterDialog.setView(v);

		int top = Functions.dpToPx(5);
		int padding = Functions.dpToPx(10);
		TextView title = new TextView(this);
		title.setText(getString(R.string.post_twitter));
		title.setGravity(Gravity.LEFT);
		title.setPadding(padding, top, padding, top);
		title.setTextColor(Color.BLACK);

		// Below API 23 the Context-taking setTextAppearance is used, because the single-argument
		// form only exists from that level.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			title.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		} else {
			title.setTextAppearance(android.R.style.TextAppearance_Medium);
		}
		title.setTypeface(null, Typeface.BOLD);
		twitterDialog.setCustomTitle(title);

		final EditText etTweetText = v.findViewById(R.id.etTweetText);
		final ImageView tweetImageView = v.findViewById(R.id.ivTweetImage);
		Button btnPostTweet = v.findViewById(R.id.btnPostTweet);
		final AlertDialog alertDialog = twitterDialog.create();
		btnPostTweet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String tweetText = etTweetText.getText().toString();
				// Posts the typed text together with the monkey image URL; this activity is passed
				// as the post listener, so the outcome arrives in OnResult.
				TwitterAction.postToTwitter(SuccessPopupActivity.this, SuccessPopupActivity.this,
					getString(R.string.customer_key), getString(R.string.secret_key), tweetText,
					SuccessPopupActivity.this, null, SuccessPopupActivity.this.monkeyImageUrl);
				if (alertDialog != null)
					alertDialog.dismiss();
			}
		});

		Picasso.with(this).load(monkeyImageUrl).into(tweetImageView, new Callback() {
			@Override
			public void onSuccess() {
				// Skips showing when the activity is finishing, because an AlertDialog needs a
				// live activity window to attach to.
				if (alertDialog != null && !isFinishing()) {
					alertDialog.show();
				}
			}

			@Override
			public void onError() {
				Functions.ShowToast(SuccessPopupActivity.this, getString(R.string.error_message));
			}
		});
	}

	private void shareImageOnFacebook() {
		// With the Facebook app installed, the image is loaded into a bitmap and shared as a photo
		// with an empty caption. Without the app, the URL is shared as a link whose image and
		// content both point at the monkey image, titled with the app name.
		if (Functions.isAppInstalled(this, "com.facebook.katana")) {
			Picasso.with(this).load(monkeyImageUrl).into(new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					SharePhoto photo = new SharePhoto.Builder()
						.setBitmap(bitmap)
						.setCaption("")
						.build();

					SharePhotoContent content = new SharePhotoContent.Builder()
						.addPhoto(photo)
						.build();

					ShareDialog.show(SuccessPopupActivity.this, content);
				}

				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
					Functions.ShowToast(SuccessPopupActivity.this, getString(R.string.error_message));
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {

				}
			});
		} else {
			ShareDialog shareDialog = new ShareDialog(this);
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
				.setImageUrl(Uri.parse(monkeyImageUrl))
				.setContentUrl(Uri.parse(monkeyImageUrl))
				.setContentTitle(getString(R.string.app_name))
				.build();
			shareDialog.show(linkContent);
		}
	}

	private void loginToPinterest() {
		// With the Pinterest app installed, it logs in with public read and write scopes, looks
		// for this user's Kipling board, creates it if missing, then pins the image. Without the
		// app, it opens the web pin-create page with the image URL as media.
		if (Functions.isAppInstalled(this, "com.pinterest")) {
			List<String> scopes = new ArrayList<String>();
			scopes.add("read_public");
			scopes.add("write_public");
			pdkClient.login(this, scopes, new PDKCallback() {
				@Override
				public void onSuccess(PDKResponse response) {
					Log.d(getClass().getName(), response.getData().toString());
					// For example, user uid 123 gives the board name "Kipling-123"; the search
					// below ignores case.
					final String boardName = "Kipling-" + response.getUser().getUid();
					pdkClient.getMyBoards("name", new PDKCallback() {
						@Override
						public void onSuccess(PDKResponse response) {
							super.onSuccess(response);
							java.util.List<PDKBoard> pdkBoardList = response.getBoardList();
							String boardId = "";
							// The first case-insensitive name match wins; boardId stays empty when
							// nothing matches, which leads to board creation.
							for (int i = 0; i < pdkBoardList.size(); i++) {
								PDKBoard pdkBoard = pdkBoardList.get(i);
								if (pdkBoard.getName().equalsIgnoreCase(boardName)) {
									boardId = pdkBoard.getUid();
									break;
								}
							}
							if (TextUtils.isEmpty(boardId))
								createBoardForKiplingGame(boardName);
							else
								createPinOnPinterest(boardId);
						}

						@Override
						public void onFailure(PDKException exception) {
							super.onFailure(exception);
						}
					});
				}

				@Override
				public void onFailure(PDKException exception) {
					Log.e(getClass().getName(), exception.getDetailMessage());
				}
			});
		} else {
			String pinterestUrl = "http://www.pinterest.com/pin/create/button/?media=" + monkeyImageUrl;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pinterestUrl)));
		}
	}

	private void createPinOnPinterest(String boardId) {
		String pinDescription = "Sample text for Pinterest sharing.";
		String note = pinDescription;
		String imageUrl = monkeyImageUrl;
		String contentUrl = imageUrl;
		// An empty board id or image URL shows the error toast and skips the API call.
		if (Utils.isEmpty(boardId) || Utils.isEmpty(imageUrl)) {
			// Handle Error
			Functions.ShowToast(SuccessPopupActivity.this, getString(R.string.error_message));
			return;
		}

		// Create a pin with image url
		PDKClient.getInstance().createPin(note, boardId, contentUrl, imageUrl, new PDKCallback() {
			@Override
			public void onSuccess(PDKResponse response) {
				// Handle success
				Log.d(getClass().getName(), response.getData().toString());
				Functions.ShowToast(SuccessPopupActivity.this, getString(R.string.photo_post));
			}

			@Override
			public void onFailure(PDKException exception) {
				// Handle failure
				Log.e(getClass().getName(), exception.getDetailMessage());
				Functions.ShowToast(SuccessPopupActivity.this, getString(R.string.error_message));
			}
		});
	}

	/**
	 * Creates the board with an empty description and pins into it on success; on failure it only
	 * logs, with no toast shown.
	 */
	private void createBoardForKiplingGame(String boardName) {
		PDKClient.getInstance().createBoard(boardName, "", new PDKCallback() {
			@Override
			public void onSuccess(PDKResponse response) {
				// Handle success
				Log.d(getClass().getName(), response.getData().toString());
				String boardId = response.getBoard().getUid();
				createPinOnPinterest(boardId);
			}

			@Override
			public void onFailure(PDKException exception) {
				// Handle failure
				Log.e(getClass().getName(), exception.getDetailMessage());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Passes every activity result to PDKClient so it can complete the Pinterest OAuth login
		// started in loginToPinterest.
		PDKClient.getInstance().onOauthResponse(requestCode, resultCode, intent);
	}

	@Override
	public void OnResult(Boolean posted) {
		if (posted) {
			Functions.ShowToast(SuccessPopupActivity.this, getString(R.string.photo_post));
		} else {
			Functions.ShowToast(SuccessPopupActivity.this, getString(R.string.error_message));
		}
	}

	@Override
	public void getCallBack(User user) {
		// A null user opens no dialog.
		if (user != null) {
			showTwitterCustomDilog();
		}
	}
}
