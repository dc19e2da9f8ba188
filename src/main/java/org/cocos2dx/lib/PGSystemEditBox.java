/*
 * Hosts an Android EditText inside an AbsoluteLayout overlay so text entry can sit at given pixel
 * coordinates, and reports its text and keyboard events through EditBoxListener. showEditBox
 * creates the field and its EditBoxModel, hidden. setSystemEditBox then applies input type, IME
 * action, length limit and styling, and after a 200 ms delay positions the field, shows it and
 * asks for the soft keyboard. The flags softkeyboardOpened and isPickup are shared by the
 * keyboard-state listener, touch handling, the editor-action handler and the close methods, so a
 * keyboard hidden by this class is reported by the method that hid it rather than by
 * onSoftKeyboardClosed. showEditBox must run before the other public methods, since they
 * dereference editModel or the field.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import org.cocos2dx.lib.PGSystemSoftKeyboardStateHelper.SoftKeyboardStateListener;

public class PGSystemEditBox extends AbsoluteLayout {

	/**
	 * Mode codes matched against editModel.inputMode; being final fields with constant
	 * initializers, they are constant variables and so can serve as switch case labels.
	 */
	private final int kEditBoxInputModeAny = 0;

    private final int kEditBoxInputModeEmailAddr = 1;
    private final int kEditBoxInputModeNumeric = 2;
    private final int kEditBoxInputModePhoneNumber = 3;
    private final int kEditBoxInputModeUrl = 4;
    private final int kEditBoxInputModeDecimal = 5;
    private final int kEditBoxInputModeSingleLine = 6;

    /**
     * Flag codes for editModel.inputFlag, kept in their own switch, so Password sharing the value
     * 0 with mode Any causes no clash.
     */
    private final int kEditBoxInputFlagPassword = 0;
    private final int kEditBoxInputFlagSensitive = 1;
    private final int kEditBoxInputFlagInitialCapsWord = 2;
    private final int kEditBoxInputFlagInitialCapsSentence = 3;
    private final int kEditBoxInputFlagInitialCapsAllCharacters = 4;

    /**
     * Return-type codes that setSystemEditBox maps onto IME actions.
     */
    private final int kKeyboardReturnTypeDefault = 0;
    private final int kKeyboardReturnTypeDone = 1;
    private final int kKeyboardReturnTypeSend = 2;
    private final int kKeyboardReturnTypeSearch = 3;
    private final int kKeyboardReturnTypeGo = 4;
	
    
	/**
	 * Replaced by a new EditText on every showEditBox call.
	 */
	private EditText sSystemEditText;
	private EditBoxModel editModel;
	private Context context;
	private PGSystemSoftKeyboardStateHelper softKeyboardStateHelper;
	private EditBoxListener listener;
	/**
	 * Holds the boolean result of the last showSoftInput call or the negated result of the last
	 * hide request, and is cleared by the keyboard-state listener.
	 */
	private boolean softkeyboardOpened;
	/**
	 * True while this class is hiding the keyboard itself, so onSoftKeyboardClosed does not report
	 * a second dismissal; openKeyboard clears it again.
	 */
	private boolean isPickup;
	
	/**
	 * Registered in showEditBox and unregistered in removeEditBox.
	 */
	private SoftKeyboardStateListener softKeyboardStateListener = new SoftKeyboardStateListener() {
		
		@Override
		public void onSoftKeyboardOpened(int keyboardHeightInPx) {

			// Height is forwarded only in non-auto mode.
			if (!editModel.isAuto && listener != null) {
				listener.notifySoftkeyboardHeight(keyboardHeightInPx);
			}
		}
		
		@Override
		public void onSoftKeyboardClosed() {
			
			// A still-set softkeyboardOpened means this class did not hide the keyboard itself, so
			// the closure came from elsewhere and is reported as a dismissal.
			if (!isPickup && softkeyboardOpened) {
				softkeyboardOpened = false;
				if (listener != null) {
					listener.dismissEditBox(sSystemEditText.getText().toString(), sSystemEditText.getLineCount());
				}
			}
		}
	};
	
	public PGSystemEditBox(Context context) {
		super(context);

		this.context = context;
		this.setBackgroundColor(Color.TRANSPARENT);
		this.softKeyboardStateHelper = new PGSystemSoftKeyboardStateHelper(this);
		
	}
	
	/**
	 * Touches not consumed by the field reach here; in auto mode a touch-down while the keyboard
	 * is open hides it and reports dismissal, and returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if (this.indexOfChild(sSystemEditText) >= 0 && this.editModel.isAuto && 
				ev.getAction() == android.view.MotionEvent.ACTION_DOWN &&
				this.softkeyboardOpened) {
			this.isPickup = true;
			this.closeKeyboard();
			// A failed hide leaves softkeyboardOpened true, so isPickup is reset and a later
			// outside closure is still reported.
			if (this.softkeyboardOpened) {
				this.isPickup = false;
			}
			if (!this.softkeyboardOpened) {
				if (this.listener != null) listener.dismissEditBox(sSystemEditText.getText().toString(), sSystemEditText.getLineCount());
			}
		}
		return false;
	}
	
	public EditBoxListener getListener() {
		return listener;
	}

	public void setListener(EditBoxListener listener) {
		this.listener = listener;
	}

	public boolean isSoftkeyboardOpened() {
		return softkeyboardOpened;
	}
	
	/**
	 * Same hide-then-report sequence as touch handling, but without the auto-mode or
	 * attached-field checks.
	 */
	public void closeEditTextBox() {
		
		if (this.softkeyboardOpened) {
			this.isPickup = true;
			this.closeKeyboard();
			if (this.softkeyboardOpened) {
				this.isPickup = false;
			}
			if (!this.softkeyboardOpened) {
				if (this.listener != null) listener.dismissEditBox(sSystemEditText.getText().toString(), sSystemEditText.getLineCount());
			}
		}
	}
	
	/**
	 * amendParams raises a height below the measured initHeight.
	 */
	public void setEditBoxSize(int width, int height) {

		this.editModel.width = width;
		this.editModel.height = height;
		this.amendParams();
	}
	
	public void setEditBoxPosition(int x, int y) {
		
		this.editModel.x = x;
		this.editModel.y = y;
		this.amendParams();
	}
	
	/**
	 * Integer arguments isMultiline and isAuto count as true only when equal to 1; the field stays
	 * invisible until the delayed step in setSystemEditBox.
	 */
	public void showEditBox(final String title, final String content, final int inputMode, final int inputFlag, final int returnType, final int maxLength, final int x, final int y, final int width, final int height, final int isMultiline, final int isAuto, final int fontSizePx, final int hintFontSizePx, final int fontColor, final int hintFontColor, final int isReadOnly) {
		this.sSystemEditText = new EditText(context);
		softKeyboardStateHelper.addSoftKeyboardStateListener(softKeyboardStateListener);
		
		this.editModel = this.new EditBoxModel(title, content, inputMode, inputFlag, returnType, maxLength, x, y, width, height, (isMultiline == 1), (isAuto == 1), fontSizePx, hintFontSizePx, fontColor, hintFontColor, isReadOnly);
		
		// Read-only fields take no focus, so the cursor and keyboard do not appear for them.
		if (this.editModel.isReadOnly == 1) {
			sSystemEditText.setCursorVisible(false);
			sSystemEditText.setFocusable(false);
			sSystemEditText.setFocusableInTouchMode(false);
		}

		sSystemEditText.setVisibility(View.INVISIBLE);
		
		// A freshly created field is never a child yet, so it is added here and receives the
		// default AbsoluteLayout params that amendParams later casts and edits.
		if (this.indexOfChild(this.sSystemEditText) < 0) {
			this.addView(this.sSystemEditText);
		}
	}

	/**
	 * IME_FLAG_NO_EXTRACT_UI keeps the keyboard from covering the screen with its own full-screen
	 * editor in landscape; the options are read back so every later action OR keeps that flag.
	 */
	public void setSystemEditBox() {
		int oldImeOptions = this.sSystemEditText.getImeOptions();
        this.sSystemEditText.setImeOptions(oldImeOptions | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        oldImeOptions = this.sSystemEditText.getImeOptions();
        // For example mode 5 yields TYPE_CLASS_NUMBER with signed and decimal flags, and an
        // unknown mode keeps the previous constraint bits.
        switch (this.editModel.inputMode)
        {
            case kEditBoxInputModeAny:
            	this.editModel.inputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            case kEditBoxInputModeEmailAddr:
            	this.editModel.inputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case kEditBoxInputModeNumeric:
            	this.editModel.inputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case kEditBoxInputModePhoneNumber:
            	this.editModel.inputModeContraints = InputType.TYPE_CLASS_PHONE;
                break;
            case kEditBoxInputModeUrl:
            	this.editModel.inputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case kEditBoxInputModeDecimal:
            	this.editModel.inputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case kEditBoxInputModeSingleLine:
            	this.editModel.inputModeContraints = InputType.TYPE_CLASS_TEXT;
                break;

            default:
                break;
        }

        // Multiline adds the flag to any mode, for example Numeric plus multi-line.
        if (this.editModel.isMultiline) {
        	this.editModel.inputModeContraints |= EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
        }

        this.sSystemEditText.setInputType(this.editModel.inputModeContraints | this.editModel.inputFlagConstraints);

        switch (this.editModel.inputFlag)
        {
            case kEditBoxInputFlagPassword:
            	this.editModel.inputFlagConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case kEditBoxInputFlagInitialCapsWord:
            	this.editModel.inputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case kEditBoxInputFlagInitialCapsSentence:
            	this.editModel.inputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;
            case kEditBoxInputFlagInitialCapsAllCharacters:
            	this.editModel.inputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            case kEditBoxInputFlagSensitive:
            	this.editModel.inputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                break;
            default:
                break;
        }

        // Trace: flag 0 with mode 0 and multiline off gives TYPE_CLASS_TEXT with the password
        // variation and multi-line flag; an unknown flag keeps the earlier flag bits, 0 on a fresh
        // model.
        this.sSystemEditText.setInputType(this.editModel.inputFlagConstraints | this.editModel.inputModeContraints);

        // Unknown return types fall back to IME_ACTION_NONE, as Default does.
        switch (this.editModel.returnType)
        {
            case kKeyboardReturnTypeDefault:
                this.sSystemEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_NONE);
                break;
            case kKeyboardReturnTypeDone:
                this.sSystemEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_DONE);
                break;
            case kKeyboardReturnTypeSend:
                this.sSystemEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_SEND);
                break;
            case kKeyboardReturnTypeSearch:
            	 this.sSystemEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_SEARCH);
                break;
            case kKeyboardReturnTypeGo:
                this.sSystemEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_GO);
                break;
            default:
            	this.sSystemEditText.setImeOptions(oldImeOptions | EditorInfo.IME_ACTION_NONE);
                break;
        }

        // A positive maxLength such as 20 caps input at 20 chars; zero or negative clears all
        // filters, so there is no limit.
        if (this.editModel.maxLength > 0) {
        	this.sSystemEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.editModel.maxLength)});
        } else {
        	this.sSystemEditText.setFilters(new InputFilter[]{});
        }
        
        // Zero padding and no font padding make the text fill exactly the pixel rectangle from the
        // model.
        this.sSystemEditText.setIncludeFontPadding(false);
        this.sSystemEditText.setPadding(0, 0, 0, 0);
        this.sSystemEditText.setHint(this.editModel.title);
        this.sSystemEditText.setBackgroundColor(Color.TRANSPARENT);
        // COMPLEX_UNIT_PX takes fontSizePx as raw pixels, with no scaled-pixel conversion.
        this.sSystemEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.editModel.fontSizePx);
        this.sSystemEditText.setTextColor(this.editModel.fontColor);
        this.sSystemEditText.setHintTextColor(this.editModel.hintFontColor);
        
        // Measured once per model with unconstrained specs after font and hint are set, giving the
        // field's natural height, which amendParams uses as a floor.
        if (this.editModel.initHeight < 0) {
        	this.editModel.initHeight = getViewSize(this.sSystemEditText)[1];
        }
        
		this.sSystemEditText.setText(this.editModel.content);
		
		if (!this.editModel.isMultiline) {
			this.sSystemEditText.setSingleLine();
		} else {
			// Multiline text starts at the top-left instead of being centred vertically.
			this.sSystemEditText.setGravity(Gravity.TOP | Gravity.LEFT);
		}
		
		// new Handler() binds to the calling thread's looper, so this method must run on a looper
		// thread such as the UI thread.
		Handler initHandler = new Handler();
		initHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Skipped when the keyboard is already reported open, so a repeated setup does not
				// reopen it.
				if (!softkeyboardOpened) {
					amendParams();
					sSystemEditText.setVisibility(View.VISIBLE);
					sSystemEditText.requestFocus();
					// Places the cursor after the existing content.
					sSystemEditText.setSelection(sSystemEditText.length());
					openKeyboard();
				}
			}
		}, 200);

		// Added after setText, so the initial content produces no notifyEditBoxChanged.
		sSystemEditText.addTextChangedListener(watcher);
		sSystemEditText.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				
                // An unspecified action only counts when it comes with a key-down event
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && !(event != null && event.getAction() == KeyEvent.ACTION_DOWN))
                    return false;

                // In auto mode the action is consumed and, once the keyboard actually hides,
                // editBoxReturnText reports the text; in non-auto mode false leaves the action to
                // TextView's default handling.
                if (editModel.isAuto) {
					
					if (softkeyboardOpened) {
						isPickup = true;
						closeKeyboard();
						if (softkeyboardOpened) {
							isPickup = false;
						}
						if (!softkeyboardOpened) {
							if (listener != null) listener.editBoxReturnText(sSystemEditText.getText().toString(), sSystemEditText.getLineCount());
						}
					}
					
					return true;
				} else {
					return false;
				}
			}
		});
	}
	
	/**
	 * Reports each change only while the keyboard is flagged open, reading the field's whole text
	 * rather than the changed span.
	 */
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			if (softkeyboardOpened && listener != null) {
	
				String text = sSystemEditText.getText().toString();
				listener.notifyEditBoxChanged(text, sSystemEditText.getLineCount());
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Clears isPickup so later outside closures are reported; if showSoftInput returns false the
	 * listener hears a dismissal at once.
	 */
	private void openKeyboard() {
		
		this.isPickup = false;
        
		InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		this.softkeyboardOpened = imm.showSoftInput(this.sSystemEditText, 0);
		
		if (!this.softkeyboardOpened) {
			if (this.listener != null) this.listener.dismissEditBox(this.sSystemEditText.getText().toString(), this.sSystemEditText.getLineCount());
		}
	}
	
	private void closeKeyboard() { 
        
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // hideSoftInputFromWindow returns false when nothing was hidden, which leaves
        // softkeyboardOpened true.
        this.softkeyboardOpened = !imm.hideSoftInputFromWindow(this.sSystemEditText.getWindowToken(), 0);
    }
	
	/**
	 * Every callback except the height one receives the field's full text and its getLineCount
	 * value.
	 */
	public interface EditBoxListener {
		
		void editBoxReturnText(String text, int linecount);
		
		void dismissEditBox(String text, int linecount);
		
		void notifyEditBoxChanged(String text, int linecount);
		
		void notifySoftkeyboardHeight(int h);
	}

	public void removeEditBox() {
		
		// The watcher is detached only in non-auto mode; if it is still attached and the keyboard
		// is flagged open, the following setText("") sends an empty-text change notification.
		if (!this.editModel.isAuto) {
			try {
				this.sSystemEditText.removeTextChangedListener(watcher);
			} catch (Exception e) {
				
			}
		}
		this.sSystemEditText.setText("");
		this.removeAllViews();
		
		this.softKeyboardStateHelper.removeSoftKeyboardStateListener(this.softKeyboardStateListener);
	}

	/**
	 * Height is the larger of the requested and measured heights; for example 30 requested with
	 * initHeight 48 gives 48.
	 */
	private void amendParams() {
		
		int x = this.editModel.x;
		int y = this.editModel.y;
		int w = this.editModel.width; 
		int h = Math.max(this.editModel.height, this.editModel.initHeight);
		
		// The cast relies on the params that addView in showEditBox set.
		LayoutParams editParams = (LayoutParams)this.sSystemEditText.getLayoutParams();
		
		editParams.x = x;
		editParams.y = y;
		editParams.width = w;
		editParams.height = h;
		this.sSystemEditText.setLayoutParams(editParams);
		
		if (this.editModel.isMultiline) {
			// Min height keeps a multiline field at least h tall.
			this.sSystemEditText.setMinHeight(h);
		}
	}
	
	/**
	 * Ignored when the field is not attached; the listener is notified directly, and the watcher
	 * may notify again if the keyboard is open.
	 */
	public void setEditBoxText(String text) {
		if (this.indexOfChild(this.sSystemEditText) >= 0) {
			this.sSystemEditText.setText(text);
    		
			if (this.listener != null) {
				this.listener.notifyEditBoxChanged(text, this.sSystemEditText.getLineCount());
    		}
		}
	}
	
	/**
	 * UNSPECIFIED specs let the view report its natural size, returned as {width, height}.
	 */
	public static final int[] getViewSize(View view)
	{
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		
		return new int[]{width, height};
	}
	
	
	/**
	 * 根据手机的分辨率从 dp 的单位转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
	    // Adding 0.5 before truncation rounds; 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
	    // 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, truncated to 3 dp.
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Inner class, hence created with this.new; holds the raw codes from showEditBox and the
	 * constraint bits derived from them.
	 */
	public class EditBoxModel {
    	public String title;
    	
    	public String content;
    	
    	public int inputMode;
    	
    	/**
    	 * Filled in by setSystemEditBox from inputMode and isMultiline.
    	 */
    	public int inputModeContraints;
    	
    	public int inputFlag;
    	
    	public int inputFlagConstraints;
    	
    	public int returnType;
    	
    	public int maxLength;
    	
    	public int x;
    	
    	public int y;
    	
    	public int width;
    	
    	public int height;
    	
    	/**
    	 * -1 until setSystemEditBox measures the field.
    	 */
    	public int initHeight;
    	
    	public boolean isMultiline;
    	
    	public boolean isAuto;
    	
    	public int fontSizePx;
    	
    	public int hintFontSizePx;
    	
    	public int fontColor;
    	
    	public int hintFontColor;
    	
    	/**
    	 * 1 means read-only; other values leave the field editable.
    	 */
    	public int isReadOnly;
    	
    	public EditBoxModel(final String title, final String content, final int inputMode, final int inputFlag, final int returnType, final int maxLength, final int x, final int y, final int width, final int height, final boolean isMultiline, final boolean isAuto, final int fontSizePx, final int hintFontSizePx, final int fontColor, final int hintFontColor, final int isReadOnly) {
    		this.title = title;
    		this.content = content;
    		this.inputMode = inputMode;
    		this.inputFlag = inputFlag;
    		this.returnType = returnType;
    		this.maxLength = maxLength;
    		this.x = x;
    		this.y = y;
    		this.width = width;
    		this.height = height;
    		this.isMultiline = isMultiline;
    		this.isAuto = isAuto;
    		this.fontSizePx = fontSizePx;
    		this.hintFontSizePx = hintFontSizePx;
    		// Forces full alpha, so 0x336699 becomes 0xFF336699 and any alpha bits passed in are
    		// overridden.
    		this.fontColor = 0xFF000000 | fontColor;
    		this.hintFontColor = 0xFF000000 | hintFontColor;
    		this.isReadOnly = isReadOnly;
    		this.initHeight = -1;
    	}
    }
}
