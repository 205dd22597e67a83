package com.drasaza;

/**
 * An UI Handler Interface that needs to be implemented in order to display
 * correct content in the Header view.
 */
public interface ILoadingLayout {

	/**
	 * An enumeration of all of the possible states that the Header layout, or
	 * Footer layout can be in.
	 */
	public static enum State {

		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh. In this state the layout should be in its
		 * 'Reset' state, but this can also be used to display the 'Pull to
		 * Refresh' sub header state. This is the default state
		 */
		NONE,

		/**
		 * This should only ever be used when the Header layout is being used as
		 * a Footer. should go back to its 'Reset' state. This is the Footers
		 * default state
		 */
		RESET,

		/**
		 * When the UI is currently being pulled, usually when the User has
		 * Touch Down on the Refreshable View and has started to Pull. The UI
		 * should display the 'Pull to Refresh' sub header, with an up arrow.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI has been Pulled and then Released. Usually this involves
		 * displaying the 'Release to Refresh' sub header, with a down arrow.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the Refreshable View is currently 'refreshing', the UI should
		 * display a sub header stating that refreshing is occuring, eg. 'Header
		 * Refreshing...'
		 */
		REFRESHING,

		/**
		 * @deprecated Can never be used. */
		@Deprecated
		LOADING,
		
		/**
		 * 没有更多数据
		 */
		NO_MORE_DATA,
	}

	/**
	 * Here you can update
	 * 
	 * @param scale
	 */
	public void onPull(float scale);

	/**
	 * Set the current State of the Layout. This state can be literal 'state' of
	 * the Refreshable View, or be general and status which needs to be
	 * displayed
	 * 
	 * @param state
	 *            - New Display State
	 */
	public void setState(State state);

	/**
	 * @return The current set State
	 */
	public State getState();

	public int getContentSize();

}
