/*
 * Renders an editable fill-in-the-blank answer box for a book link and manages the keyboard, the
 * saving of answers and the feedback popups around it. The constructor inflates the layout, wires
 * the focus and editor listeners, styles the two feedback buttons and registers a receiver that
 * dismisses the popup on configuration changes. setData then binds a LinkVO and picks font size,
 * line mode and enabled or focusable state from it and from GlobalDataManager's review mode.
 * Touch, focus, click and zoom paths all read linkData, so setData must run before any of them.
 * Answers go back through the hosting Context, which is cast to FIBCallbackListener, and destroy
 * unregisters the receiver.
 */
package com.rentalio.bookreader.views.link;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.bookreader.helper.InlineVideoHelper;
import com.rentalio.bookreader.interfaces.LinkAssetView;
import com.rentalio.bookreader.views.floatinghtmlview.FloatingHTMLViewService;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.KitabooFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.kitaboo.iconify.Typefaces;
import com.rentalio.commons.interfaces.DataItem;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.notifier.GlobalDataManager.PlayerState;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.bookreaderview.QuickAction;
import com.rentalio.customui.interfaces.FIBCallbackListener;
import com.rentalio.customui.thumbnails.ReceiverManager;
import com.rentalio.epubreader.R;

import java.lang.reflect.Field;

public class LinkEditFIBView extends FrameLayout implements View.OnClickListener,
		LinkAssetView, IDestroyable {
	private ScrollView editTextScroll;

	private EditText answerInput;

	/**
	 * Both buttons get the icon font in styleButtons and are hidden when instant-feedback
	 * validation is off or the stored answer is empty.
	 */
	TextView statusButton, answerButton;
	private Typeface fontTypeface;
	private LinkVO linkData;
	private boolean initialized = false;
	private Context context;
	private View contentView;
	private LinkManager linkManager;
	/**
	 * Global scale captured once at construction; setZoomScale divides the new zoom by it to get a
	 * relative factor.
	 */
	private float scale;
	private float zoomScale;
	QuickAction quickAction;
	private boolean zoomable;
	/**
	 * Assigned only when a non-review feedback popup is built; onConfigurationChanged treats a
	 * non-empty value as a sign that a popup was shown.
	 */
	private String feedbackMessage;
	private ScrollView answerPopupScroll;

	/**
	 * Static and shared by every instance: it points at whichever input last gained focus outside
	 * pen mode, and destroy clears it only if it still points at this instance's input.
	 */
	public static EditText focusedEditText = null;

	/**
	 * Taken from the Context by cast, so the hosting Context must implement FIBCallbackListener or
	 * the constructor throws ClassCastException.
	 */
	private FIBCallbackListener callbackListener;

	/**
	 * Dismisses any open feedback popup when the configuration changes, since the popup was
	 * anchored to the input's old position.
	 */
	BroadcastReceiver configurationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
				if(quickAction!=null){
					quickAction.dismiss();
				}
			}
		}
	};

	public LinkEditFIBView(final Context context) {
		super(context);
		this.context = context;
		linkManager = new LinkManager(this.context);
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.link_edit_fib_view, null);
		answerInput = ((EditText) contentView.findViewById(R.id.fibInput));
		// Raw input type keeps multi-line entry possible; setData later forces single-line when
		// the link is not multi-line.
		answerInput.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		answerButton = (TextView) contentView.findViewById(R.id.btnanswer);
		answerButton.setOnClickListener(this);
		answerPopupScroll = (ScrollView) contentView
				.findViewById(R.id.answerPopup);

		editTextScroll = (ScrollView) contentView
				.findViewById(R.id.edit_text_scroll);

		statusButton = (TextView) contentView.findViewById(R.id.btnstatus);
		scale = GlobalDataManager.getInstance().getScale();
		fontTypeface = Typefaces.get(this.context, this.context.getResources()
				.getString(R.string.kitaboo_font_file_name));

		setListener(context);
		styleButtons();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		filter.addAction(Intent.CATEGORY_HOME);

		// Unregistering first keeps the same receiver object from being registered twice with the
		// manager.
		ReceiverManager.getInstance(this.context).unregisterReceiver(
				configurationReceiver);
		ReceiverManager.getInstance(this.context).registerReceiver(
				configurationReceiver, filter);

		callbackListener = (FIBCallbackListener) this.context;

		addView(contentView);
	}

	/**
	 * Each touch on this frame installs fresh touch listeners on the input and scroll view, and
	 * the frame always consumes the event by returning true.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		answerInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {

				// In sticky-note mode the input refuses focus: a toast is shown, the keyboard
				// hidden, and the touch consumed.
				if (GlobalDataManager.getInstance().getCurrMode().toString()
						.equalsIgnoreCase(PlayerState.STICKYNOTE.toString())) {

					DialogUtils.displayToast(context, context.getResources()
							.getString(R.string.msg_sticky_note_cannot_placed),
							Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					Utils.hideKeyboard(context, answerInput);
					return true;
				}

				// With the pen toolbar closed, the input is enabled and focused with the caret at
				// the end; a submitted answer that fails checkAnswer also reopens the feedback
				// popup.
				if (!GlobalDataManager.getInstance().getLocalBookData()
						.getPentoolBarOpen()) {
					answerInput.setEnabled(true);
					answerInput.setFocusable(true);
					answerInput.setSelection(answerInput.getText().length());
					answerInput.requestFocus();
					Utils.showKeyboard(context, answerInput);
					if(linkData.IsSubmitted() && !linkManager.checkAnswer(linkData, linkData.getUserAnswer())) {
						showFeedbackPopup();
					}
				}

				return true;

			}
		});

		editTextScroll.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A tap on the scroll area moves focus to its first child, which is assumed to be
				// the EditText; a submitted answer gets focus without a keyboard. It returns false
				// when the child already has focus so the scroll view handles the touch.
				if (!(editTextScroll.getChildAt(0).hasFocus())) {
					EditText view = ((EditText) editTextScroll.getChildAt(0));
					view.requestFocus();
					if (linkData.IsSubmitted()) {
						Utils.hideKeyboard(context, view);
					} else {
						Utils.showKeyboard(context, view);
					}
					return true;
				}

				return false;
			}
		});

		return true;
	}

	private void setListener(final Context context2) {
		editTextScroll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				editTextScroll.getChildAt(0).requestFocus();
			}
		});
		answerInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action hides the cursor; a hardware Enter key event hides the soft
				// keyboard, otherwise an IME Done action clears focus. Returning false lets the
				// default action handling still run.
				LinkEditFIBView.this.answerInput.setCursorVisible(false);
				if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager) context2.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(answerInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}

				else if (actionId == EditorInfo.IME_ACTION_DONE) {
					v.clearFocus();
				}
				return false;
			}
		});
		answerInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View v, boolean hasFocus) {

				// Every focus change, gained or lost, first notifies the listener with null data,
				// empty text and false before anything below runs.
				callbackListener.onSavingTheUserAnswer(null, "", false);

				// Any inline video that has a player and helper is stopped, so typing never
				// happens over playing video.
				if (InlineVideoHelper.getVideoInstance(context)
						.getPlayerRef() != null
						&& InlineVideoHelper.getVideoInstance(context)
						.getPlayerRef().getPlayerHelper() != null) {
					InlineVideoHelper.getVideoInstance(context).getPlayerRef()
							.getPlayerHelper().stop();

				}
				// An open pen toolbar disables the input and removes focusability, so the pen can
				// draw over it without opening the keyboard.
				if (GlobalDataManager.getInstance().getLocalBookData()
						.getPentoolBarOpen()) {
					answerInput.setEnabled(false);
					answerInput.setFocusable(false);
					Utils.hideKeyboard(context2, answerInput);
				}

				GlobalDataManager.getInstance().getLocalBookData().closePopUp();

				if (!hasFocus) {

					answerInput.setCursorVisible(false);

				} else {
					// In pen-enabled mode focus only moves the caret to the end; otherwise the
					// keyboard opens, this input becomes focusedEditText, and the floating HTML
					// view is minimized by the approximate keyboard height.
					if (GlobalDataManager.getInstance().getCurrMode()
							.toString()
							.equalsIgnoreCase(PlayerState.PEN_ENABLE.toString())) {
						Utils.hideKeyboard(LinkEditFIBView.this.context, v);
						answerInput.setSelection(answerInput.getText()
								.length());
					} else {
						Utils.showKeyboard(context2, answerInput);
						answerInput.setCursorVisible(true);
						focusedEditText = (EditText) v;

						FloatingHTMLViewService.forceMinimize((int) getResources().getDimension(R.dimen.keyboard_approx_height));
					}


				}

				if (GlobalDataManager.getInstance().isReviewMode()) {
					makeFocusable();
					Utils.hideKeyboard(context, contentView);
				}

				// In navigation mode, losing focus saves the trimmed text only when it differs
				// from the stored answer or none is stored, and never in review mode. Example:
				// stored "cat" and field "cat " trim to equal strings, so nothing is saved.
				if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.NAVIGATION) {
					Utils.hideKeyboard(context, contentView);
					if (!GlobalDataManager.getInstance().getLocalBookData()
							.getPentoolBarOpen()) {
						answerInput.setEnabled(true);
					}
					if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_DISABLE) {
						boolean isCorrect = isTextOverflowing(answerInput, answerInput.getText().toString().trim());
						if (!linkData.IsMultiLine() && isCorrect) {
							showFeedbackPopup();
						}
					} else {
						if (hasFocus) {
							answerInput.setCursorVisible(true);
						} else {
							if (linkData.getUserAnswer() == null
									|| !linkData.getUserAnswer().equals(
									answerInput.getText().toString()
											.trim())) {
								if (callbackListener != null && !GlobalDataManager.getInstance().isReviewMode()) {
									callbackListener.onSavingTheUserAnswer(
											linkData, answerInput.getText()
													.toString().trim(), true);
								}
								answerInput.setCursorVisible(false);
							}
						}
					}

				} else if (GlobalDataManager.getInstance().isReviewMode()) {
					answerInput.setFocusable(true);
					if (callbackListener != null && !GlobalDataManager.getInstance().isReviewMode()) {
						callbackListener
								.onSavingTheUserAnswer(linkData, answerInput
										.getText().toString().trim(), true);
					}
				} else {
					// Any mode other than navigation or review leaves the input unfocusable.
					answerInput.setFocusable(false);

				}

			}
		});

	}

	/**
	 * Called once from the constructor after fontTypeface is loaded; texts and colors come from
	 * PlayerUIConstants.
	 */
	private void styleButtons() {


		statusButton.setTypeface(fontTypeface);
		statusButton.setAllCaps(false);
		statusButton.setText(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_TEXT);
		statusButton.setTextColor(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_SELECTED_FC);
		statusButton.setBackgroundColor(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_UNSELECTED_BGC);
		answerButton.setTypeface(fontTypeface);
		answerButton.setAllCaps(false);
		answerButton.setText(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_TEXT);
		answerButton.setTextColor(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_SELECTED_FC);
		answerButton.setBackgroundColor(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_UNSELECTED_BGC);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public void setBookInfo(KitabooFixedBook book) {
	}

	@Override
	public DataItem getData() {
		return linkData;
	}

	@Override
	public void setData(DataItem vo, boolean isElementLinkFeedback) {
		// The DataItem must be a LinkVO; any other type throws ClassCastException here.
		linkData = (LinkVO) vo;

		((View) answerInput.getParent())
				.setBackgroundResource(R.drawable.link_icon_fib_bg);
		answerInput.setBackgroundColor(Color.TRANSPARENT);
		// Cursor color
		try {
			// Reflection sets TextView's private cursor drawable field to the custom cursor; any
			// failure is ignored and the platform cursor stays.
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(answerInput, R.drawable.cursor);
		} catch (Exception ignored) {

		}

		// Size selection: the fixed-size flag uses the dimension in pixels; otherwise a non-zero
		// link font size is used in sp, the default unit of setTextSize. Example: font size 14
		// gives 14sp, while 0 falls back to the dimension.
		if (linkData.IsfixFontSize()) {
			answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.link_fib_font_size));
		} else {
			if (linkData.getFontSize() != 0) {
				answerInput.setTextSize(linkData.getFontSize());
			} else {
				answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.link_fib_font_size));
			}
		}

		// Text is set before the selection so the caret lands after the existing answer.
		answerInput.setText(linkData.getUserAnswer());
		answerInput.setSelection(answerInput.getText().length());
		answerInput.setTextColor(Color.BLACK);
		// Single-line answers sit vertically centered with no scroll bar on the parent; multi-line
		// answers start at the top left with a left inset.
		if (!linkData.IsMultiLine()) {
			answerInput.setSingleLine();
			answerInput.setPadding(0, 0, 0, 2);
			answerInput.setGravity(Gravity.CENTER_VERTICAL);
			((View)answerInput.getParent()).setVerticalScrollBarEnabled(false);
		} else {
			answerInput.setPadding(10, 2, 2, 2);
			answerInput.setGravity(Gravity.TOP | Gravity.LEFT);
		}
		answerInput.setSelected(true);
		statusButton.setGravity(Gravity.CENTER);
		statusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.instant_feedback_textsize));
		answerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.instant_feedback_textsize));
		answerButton.setGravity(Gravity.CENTER);
		if(!linkData.IsInstantFeedbackValidate()) {
			statusButton.setVisibility(GONE);
			answerButton.setVisibility(GONE);
		}

		// Review mode makes the frame focusable; a submitted answer keeps the input clickable but
		// not focusable, so taps reach onClick instead of opening the keyboard; a fresh answer
		// leaves the frame focusable.
		if (GlobalDataManager.getInstance().isReviewMode()) {
			makeFocusable();
		} else if (linkData.IsSubmitted()) {
			if (!GlobalDataManager.getInstance().isReviewMode()) {
				answerInput.setEnabled(true);
				answerInput.setFocusable(false);
				answerInput.setFocusableInTouchMode(false);
				answerInput.setClickable(true);
			} else {
				this.setEnabled(true);
				this.setFocusable(true);
				this.setFocusableInTouchMode(true);
				answerInput.setEnabled(true);
				answerInput.setFocusable(true);
				answerInput.setFocusableInTouchMode(true);
			}

			// With instant feedback, tapping the input routes through onClick and the text is
			// colored by correctness; without it a submitted answer is shown gray.
			if (linkData.IsInstantFeedbackValidate()) {
				answerInput.setOnClickListener(this);
				setUserAnswer(linkData.getUserAnswer());
			} else {
				answerInput.setTextColor(Color.GRAY);
			}

		} else {
			this.setEnabled(true);
			this.setFocusable(true);
			this.setFocusableInTouchMode(true);
		}
	}

	@Override
	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
	}

	/**
	 * Enables and focuses only this frame, not the input itself.
	 */
	private void makeFocusable(){
		this.setEnabled(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	/**
	 * Always reports zoomable, whatever setZoomable stored.
	 */
	@Override
	public boolean isZoomable() {
		return true;
	}

	@Override
	public void setZoomScale(final float newScale) {
		zoomScale = newScale;
		// Posted so it runs after pending layout. Only multi-line links with a non-empty, non-"0"
		// spacing are rescaled. Example: spacing 4, zoomScale 2, scale 1, font size 12 gives
		// padding 16, portrait text size 24 and multiplier 1 + 4/16 = 1.25; landscape scales size
		// and extra spacing by 0.7, so the size becomes (int)16.8 = 16.
		post(new Runnable() {
			@Override
			public void run() {
				if (linkData.IsMultiLine() && !linkData.getLineSpacing().isEmpty() && !linkData.getLineSpacing().equalsIgnoreCase("0")) {
					float spacing = Float.parseFloat(linkData.getLineSpacing());

					int padding = (int) (spacing * 2 * (zoomScale / scale));
					answerInput.setPadding(10, padding, 2, 2);
					if (GlobalDataManager.getInstance().getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
						answerInput.setTextSize((int) (linkData.getFontSize() * (zoomScale / scale) * 0.7));
						answerInput.setLineSpacing((float) ((zoomScale / scale * spacing) * 0.7), 1 + spacing / (linkData.getFontSize() + spacing));
					} else {
						answerInput.setTextSize((int) (linkData.getFontSize() * (zoomScale / scale)));
						answerInput.setLineSpacing((zoomScale / scale * spacing), 1 + spacing / (linkData.getFontSize() + spacing));
					}
				}
				// Layout is requested on every call, including when nothing was rescaled.
				contentView.requestLayout();

			}
		});


	}

	/**
	 * Open popups close first, then clicks do nothing while read-aloud audio plays.
	 */
	@Override
	public void onClick(View v) {
		GlobalDataManager.getInstance().getLocalBookData().closePopUp();
		if (!GlobalDataManager.getInstance().getLocalBookData()
				.isReadAloudAudioPlaying()) {
			if (v == answerButton) {

				if (GlobalDataManager.getInstance().getCurrMode().toString()
						.equalsIgnoreCase(PlayerState.NAVIGATION.toString())) {
					// The answer button shows the popup in navigation mode, and in review mode
					// with the pen disabled only when single-line text overflows.
					showFeedbackPopup();
				} else if (GlobalDataManager.getInstance().getCurrMode().toString()
						.equalsIgnoreCase(PlayerState.PEN_DISABLE.toString()) && GlobalDataManager.getInstance().isReviewMode()){
					boolean isCorrect = isTextOverflowing(answerInput, answerInput.getText().toString().trim());
					if (!linkData.IsMultiLine() && isCorrect) {
						showFeedbackPopup();
					}
				}
			} else if (v == answerInput) {
				// In review with the pen enabled, the popup opens for overflowing single-line
				// text, or for non-overflowing text when the role name is exactly "LEARNER";
				// outside that, a stored answer that fails checkAnswer opens it.
				if (GlobalDataManager.getInstance().isReviewMode()
						&& GlobalDataManager.getInstance().getCurrMode() == PlayerState.PEN_ENABLE) {
					boolean isCorrect = isTextOverflowing(answerInput, answerInput.getText().toString().trim());
					if (!linkData.IsMultiLine() && isCorrect) {
						showFeedbackPopup();
						answerInput.setCursorVisible(true);
					} else if (!isCorrect && SDKManager.getInstance().getRoleName().equals("LEARNER") ){
						showFeedbackPopup();
					}
				} else if (!linkManager.checkAnswer(linkData, linkData.getUserAnswer())) {
					showFeedbackPopup();
				}
			}
		}
	}

	/**
	 * True when the string's pixel width at the current paint is at least the measured width;
	 * before the first measure the width is 0, so any string, even empty, counts.
	 */
	private boolean isTextOverflowing(TextView text, String string) {
		return text.getPaint().measureText(string) >= text.getMeasuredWidth();
	}

	@Override
	public void destroy() {
		// Clearing linkData means touch, click or zoom paths that run after destroy would
		// dereference null.
		if (linkData != null) {
			linkData = null;
		}

		ReceiverManager.getInstance(context).unregisterReceiver(
				configurationReceiver);

		// Another instance's focused input is left in place.
		if (focusedEditText == answerInput) {
			focusedEditText = null;
		}

	}

	/**
	 * A non-empty answer is colored holo blue when checkAnswer passes and red otherwise; an empty
	 * one hides both feedback buttons. The check uses linkData's stored answer, which is what
	 * setData passes in.
	 */
	private void setUserAnswer(String ans) {

		if (!ans.equals("")) {
			if (linkManager.checkAnswer(linkData, linkData.getUserAnswer())) {
				answerInput.setTextColor(context.getResources().getColor(
						R.color.holo_blue));
			} else {
				answerInput.setTextColor(Color.RED);
			}
		}else{
			statusButton.setVisibility(GONE);
			answerButton.setVisibility(GONE);
		}

	}



	private void showFeedbackPopup() {
		try {
			// A new popup is built on every call and replaces the reference the configuration
			// receiver dismisses.
			quickAction = new QuickAction(context);
			quickAction.setAlertLayout(R.layout.feedback_answer);
			quickAction.getArrowUp().setImageResource(
					R.drawable.highlight_arrow_up);
			quickAction.getArrowDown().setImageResource(
					R.drawable.highlight_arrow_down);
			quickAction.getDialog().setCanceledOnTouchOutside(true);
			// In review mode only a non-empty user answer is shown, and an empty one shows no
			// popup; otherwise the message joins the incorrect-answer text, a newline, the
			// feedback title, the correct answer and a closing quote, in italics.
			if (GlobalDataManager.getInstance().isReviewMode()) {
				if (!linkData.getUserAnswer().equals("")) {
					quickAction.findViewById(R.id.txtalerttitle).setVisibility(GONE);
					((TextView) quickAction.findViewById(R.id.txtAnswer))
							.setText(linkData.getUserAnswer());
					quickAction.show(answerInput);
				}
			} else {
				quickAction.findViewById(R.id.txtalerttitle).setVisibility(GONE);
				feedbackMessage = context.getResources().getString(
						R.string.incorrect_answer_message)
						+ "\n"
						+ context.getResources().getString(
						R.string.alert_instant_feedback_title)
						+ linkData.getUserCorrectAnswer() + "\".";
				((TextView) quickAction.findViewById(R.id.txtAnswer)).setTypeface(null, Typeface.ITALIC);
				((TextView) quickAction.findViewById(R.id.txtAnswer))
						.setText(feedbackMessage);
				quickAction.show(answerInput);

			}
		} catch (Exception e) {
			// Any failure building or showing the popup is only printed, so the click or touch
			// path continues.
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Once a feedback message exists, the answer popup area inside this view is hidden after
		// rotation or other configuration changes.
		if(feedbackMessage!=null && !feedbackMessage.isEmpty()){
			answerPopupScroll.setVisibility(GONE);
		}
	}
}
