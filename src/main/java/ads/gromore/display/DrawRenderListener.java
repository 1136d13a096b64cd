/*
 * Receives the SDK's render and interaction callbacks for a Draw ad rendered by
 * DrawAdController.showAd. It reads and updates the controller's shared fields. onAdShow reports
 * realtime revenue for the held ad before notifying anyone. onRenderSuccess swaps the controller's
 * attached view for the newly rendered one inside the container given to showAd. Each callback
 * informs the controller's listener and then dispatches a matching status event tagged with the
 * controller's current slot id.
 */
package ads.gromore.display;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.fenrizo.ads.gromore.AdComponents;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreCollectorApi;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;
import com.fenrizo.ads.gromore.RealtimeRevenueReporter;
import com.fenrizo.ads.gromore.SdkState;

public final class DrawRenderListener
		implements
		MediationExpressRenderListener {
	public final DrawAdController host;
	public final ViewGroup container;
	/**
	 * The caller's slot key, passed to revenue reporting next to the resolved slot id.
	 */
	public final String slotKey;

	public DrawRenderListener(
			DrawAdController host,
			String slotKey,
			ViewGroup container) {
		this.host = host;
		this.slotKey = slotKey;
		this.container = container;
	}

	@Override
	public void onAdClick() {
		host.listener.onClicked();
		host.dispatchStatus(
				GroMoreSdk.buildAdEvent(
						GroMoreAdType.DRAW,
						GroMoreAdStatus.CLICKED,
						host.slotId).build());
	}

	@Override
	public void onAdShow() {
		TTDrawFeedAd drawAd = host.drawAd;
		String slotId = host.slotId;
		AdComponents components = GroMoreSdk.eventReporter;
		SdkState state = components.core;
		Context context;
		// The application context is read while holding the state object's lock.
		synchronized (state) {
			context = state.appContext;
		}
		GroMoreSdkConfig config = components.core.getConfig();
		GroMoreCollectorApi collectorApi = RealtimeRevenueReporter.collectorApi;
		// The instanceof test also skips revenue reporting when the controller holds no ad.
		if (drawAd instanceof TTDrawFeedAd) {
			RealtimeRevenueReporter.reportRealtimeRevenue(drawAd.getMediationManager(), slotId, slotKey, context, config, "draw");
		}
		host.listener.onShown();
		host.dispatchStatus(
				GroMoreSdk.buildAdEvent(
						GroMoreAdType.DRAW,
						GroMoreAdStatus.SHOWN,
						host.slotId).build());
	}

	@Override
	public void onRenderFail(
			View view,
			String message,
			int code) {
		// A blank message from the SDK is replaced with a fixed text before it is passed on.
		message = AdConfigChecks.firstNonBlank(message, "Draw render failed.");
		host.listener.onError(code, message);
		host.dispatchStatus(
				AdEventFactory.create(
						GroMoreAdType.DRAW,
						GroMoreAdStatus.ERROR,
						host.slotId,
						code,
						message));
	}

	@Override
	public void onRenderSuccess(
			View view,
			float width,
			float height,
			boolean isExpress) {
		View adView = view;
		// When the callback supplies no view, the ad's own view is used instead.
		if (adView == null) {
			adView = host.drawAd.getAdView();
		}
		if (adView == null) {
			host.listener.onError(-1, "Draw view is null.");
			host.dispatchStatus(
					AdEventFactory.create(
							GroMoreAdType.DRAW,
							GroMoreAdStatus.ERROR,
							host.slotId,
							-1,
							"Draw view is null."));
			return;
		}
		// The previous view is removed first, so the container does not hold two Draw views from
		// this controller.
		AdContainerManager.detachView(host.adView);
		host.adView = null;
		// For a FrameLayout the view's own layout params are kept where possible: a full copy
		// keeps margins, other types keep only width and height, and no params means wrap content;
		// the view is centred either way.
		if (container instanceof FrameLayout) {
			FrameLayout.LayoutParams layoutParams;
			ViewGroup.LayoutParams sourceLayoutParams = adView.getLayoutParams();
			if (sourceLayoutParams instanceof FrameLayout.LayoutParams) {
				layoutParams =
						new FrameLayout.LayoutParams(
								(FrameLayout.LayoutParams) sourceLayoutParams);
			} else if (sourceLayoutParams != null) {
				layoutParams =
						new FrameLayout.LayoutParams(
								sourceLayoutParams.width,
								sourceLayoutParams.height);
			} else {
				layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			layoutParams.gravity = Gravity.CENTER;
			AdContainerManager.attachView(container, adView, layoutParams);
		} else {
			AdContainerManager.attachView(container, adView, null);
		}
		// Recorded after attaching so a later loadAd can detach it.
		host.adView = adView;
		host.listener.onRendered(width, height);
		host.dispatchStatus(
				GroMoreSdk.buildAdEvent(
						GroMoreAdType.DRAW,
						GroMoreAdStatus.RENDER_SUCCESS,
						host.slotId).setMessage(
						"width=" + width
								+ ", height=" + height
								+ ", express=" + isExpress)
						.build());
	}
}
