/*
 * Interface for a page indicator that is attached to a ViewFlow and told of its scroll offsets.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.ViewFlow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);
	
	public void onScrolled(int h, int v, int oldh, int oldv);

}
