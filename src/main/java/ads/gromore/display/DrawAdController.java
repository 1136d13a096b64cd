/*
 * Loads and shows one Draw feed ad for a host screen and reports each step. loadAd tears down any
 * earlier ad and view, resolves the slot id, sizes the request and hands it to the SDK with a
 * DrawLoadListener. showAd then renders the held drawAd through a DrawRenderListener, which places
 * the view in the given container. The public fields adView, drawAd, slotId and listener are state
 * shared with those listener classes, so showAd can only succeed after a load has delivered an ad.
 * Outcomes are passed to dispatchStatus, which reports the event and forwards it to the listener.
 */
package ads.gromore.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreDrawListener;
import com.fenrizo.ads.gromore.GroMoreDrawManager;
import com.fenrizo.ads.gromore.GroMoreSdk;

public final class DrawAdController {
	public final GroMoreDrawManager manager;

	/**
	 * Starts as a default listener so callbacks fired before the first loadAd have a target;
	 * loadAd replaces it and substitutes a new default for null.
	 */
	public GroMoreDrawListener listener =
			new GroMoreDrawListener();

	/**
	 * View currently attached to a container by the render listener; loadAd detaches and clears it
	 * before a new request.
	 */
	public View adView;

	public TTDrawFeedAd drawAd;

	/**
	 * Resolved slot id from the latest load; it is null while a load is being set up or after
	 * resolution failed, and showAd passes it to the policy check as is.
	 */
	public String slotId;

	public DrawAdController(GroMoreDrawManager manager) {
		this.manager = manager;
	}

	public final void loadAd(
			Activity activity,
			ViewGroup container,
			String slotKey,
			int width,
			int height,
			int adCount,
			boolean muted,
			GroMoreDrawListener listener) {
		if (activity == null) {
			throw new IllegalArgumentException("activity == null");
		}
		this.listener = listener == null
				? new GroMoreDrawListener()
				: listener;
		// Teardown runs before the configuration checks, so even a failed check leaves no stale
		// view or ad behind.
		AdContainerManager.detachView(adView);
		adView = null;
		if (drawAd != null) {
			drawAd.destroy();
		}
		drawAd = null;
		slotId = null;
		final String resolvedSlotId;
		try {
			AdConfigChecks.requireAdsEnabled();
			if (!GroMoreSdk.isReady()) {
				throw new IllegalStateException("GroMore SDK is not ready yet.");
			}
			resolvedSlotId =
					AdConfigChecks.resolveSlotId(
							slotKey,
							GroMoreSdk.getSlotConfig().getDrawCodeId(),
							"Draw");
		} catch (IllegalStateException exception) {
			// The event is tagged with the raw slotKey because no resolved id exists on this path,
			// and slotId stays null.
			this.listener.onError(-1, exception.getMessage());
			dispatchStatus(
					GroMoreSdk.buildAdEvent(
							GroMoreAdType.DRAW,
							GroMoreAdStatus.ERROR,
							slotKey).setCode(-1)
							.setMessage(exception.getMessage())
							.build());
			return;
		}
		slotId = resolvedSlotId;
		// An explicit width is in dp and is converted to pixels; otherwise the container's
		// laid-out width is used, then its measured width, with 0 when there is no container or it
		// has not been measured.
		int finalWidth = width > 0
				? Math.round(width * activity.getResources().getDisplayMetrics().density)
				: (container == null
						? 0
						: (container.getWidth() > 0
								? container.getWidth()
								: Math.max(container.getMeasuredWidth(), 0)));
		int finalHeight = height > 0
				? Math.round(height * activity.getResources().getDisplayMetrics().density)
				: (container == null
						? 0
						: (container.getHeight() > 0
								? container.getHeight()
								: Math.max(container.getMeasuredHeight(), 0)));
		// Fallback when no source gives a width: at density 3 on a 1080 px screen the preferred
		// width is 840 px and the inset 144 px, so max(936, 840) = 936 px, capped at the screen
		// width.
		if (width <= 0 && finalWidth <= 0) {
			final int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
			final int preferredWidth = Math.round(
					280f * activity.getResources().getDisplayMetrics().density);
			final int horizontalInset = Math.round(
					24f * activity.getResources().getDisplayMetrics().density * 2f);
			finalWidth = Math.min(
					screenWidth,
					Math.max(screenWidth - horizontalInset, preferredWidth));
		}
		// Height fallback: at density 3 on a 2340 px screen the preferred height is 1200 px and
		// the inset 660 px, leaving 1680 px, so 1200 px is used; if the insets exceed the screen,
		// the preferred height is capped at the screen height instead.
		if (height <= 0 && finalHeight <= 0) {
			final int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
			final int preferredHeight = Math.round(
					400f * activity.getResources().getDisplayMetrics().density);
			final int verticalInset = Math.round(
					110f * activity.getResources().getDisplayMetrics().density * 2f);
			final int availableHeight = screenHeight - verticalInset;
			if (availableHeight > 0) {
				finalHeight = Math.min(preferredHeight, availableHeight);
			} else {
				finalHeight = Math.min(screenHeight, preferredHeight);
			}
		}
		// The express size is passed in dp, so the pixel values are converted back: 936 x 1200 px
		// at density 3 become 312 x 400 dp.
		final int widthDp = Math.round(finalWidth / activity.getResources().getDisplayMetrics().density);
		final int heightDp = Math.round(finalHeight / activity.getResources().getDisplayMetrics().density);
		final AdSlot slot =
				new AdSlot.Builder()
						.setCodeId(resolvedSlotId)
						.setExpressViewAcceptedSize(
								widthDp,
								heightDp)
						.setAdCount(adCount)
						.setMediationAdSlot(new MediationAdSlot.Builder()
								.setMuted(muted)
								.build())
						.build();
		dispatchStatus(
				GroMoreSdk.buildAdEvent(
						GroMoreAdType.DRAW,
						GroMoreAdStatus.LOAD_START,
						resolvedSlotId).build());
		// This call sits outside the try block, so an exception here reaches the caller rather
		// than the listener.
		AdConfigChecks.requireAdsEnabled();
		final TTAdNative adNative =
				TTAdSdk.getAdManager().createAdNative(activity);
		// The result arrives later through DrawLoadListener, tagged with the id resolved here.
		adNative.loadDrawFeedAd(slot, new DrawLoadListener(this, resolvedSlotId));
	}

	/**
	 * Returns true once rendering has been requested; whether the ad actually appears is reported
	 * later by the render listener callbacks.
	 */
	public final boolean showAd(
			Activity activity,
			ViewGroup container,
			String slotKey) {
		if (activity == null) {
			throw new IllegalArgumentException("activity == null");
		}
		if (container == null) {
			throw new IllegalArgumentException("container == null");
		}
		// The policy check gets the slot id from the last load together with the key passed now.
		AdError policyError =
				AdPolicyChecker.checkPolicy(
						AdType.DRAW,
						slotId,
						slotKey);
		if (policyError != null) {
			listener.onError(policyError.getCode(), policyError.getMessage());
			dispatchStatus(
					GroMoreSdk.buildAdEvent(
							GroMoreAdType.DRAW,
							GroMoreAdStatus.ERROR,
							slotId).setCode(policyError.getCode())
							.setMessage(policyError.getMessage())
							.build());
			return false;
		}
		if (drawAd == null) {
			listener.onError(-1, "Draw ad is not ready.");
			dispatchStatus(
					AdEventFactory.create(
							GroMoreAdType.DRAW,
							GroMoreAdStatus.ERROR,
							slotId,
							-1,
							"Draw ad is not ready."));
			return false;
		}
		// The render listener keeps the container, so a successful render attaches the view there.
		drawAd.setDislikeCallback(activity, new DrawDislikeListener(this));
		drawAd.setExpressRenderListener(new DrawRenderListener(this, slotKey, container));
		drawAd.render();
		return true;
	}

	/**
	 * The listener is read once up front, so the listener current at the start gets the event even
	 * if the field changes meanwhile; the SDK reporter is called before the listener.
	 */
	public final void dispatchStatus(GroMoreAdEvent event) {
		GroMoreDrawListener currentListener = listener;
		GroMoreSdk.eventReporter.helper.reportAdEvent(event);
		if (currentListener != null) {
			currentListener.onStatusChanged(event);
		}
	}

}
