/*
 * Runs a card-entry form: initialize looks up every view in a given layout and wires its
 * listeners, and every other method works on those fields, so it must run first. Switching between
 * the Maestro and other-card states goes through showMaestroForm and showOtherCardLayout, which
 * clear the entry fields and set isMaestroCard, the flag that both hasValidCardDetails and
 * getCardDetails read. When a boolean resource turns on the extra options, two drop-down fields
 * filled through list dialogs supply ids that validation requires and CardDetail carries. The save
 * checkbox keeps doSaveCard in step for callers.
 */
package com.rentazo.payment.helper;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentazo.R;
import com.rentazo.common.helper.Utils;
import com.rentazo.payment.model.CardDetail;
import com.rentazo.util.CommonSpinnerInterface;
import com.rentazo.util.Util;

import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

public class NewCardHolder {
	LinearLayout newCardListForm,chNewCardCheck;
	LinearLayout notMaestroForm,maestroFormNotice,closebuttonholder;
	CheckBox otherCardSelect, ismaestrocard , savecard;
	ImageView closeIconCard;
	EditText CardNumber;
	EditText cardName;
	TextView expiryDate;
	EditText cvvTxt;
	LinearLayout maestrobox;
	TextView maestrotextview,tv_otherCard;

	CustomDateSpinnerDialog dFragment;
	Fragment fragment;
	Activity activity;
	LinearLayout cardAddionaloption;

	TextView cardtype_detail, cardname_type;
	String selectCardTypeName, selectCardDetailName ;

	String carddetailslist[], cardnamelist[];
	String carddetailslistIds[], cardnamelistIds[];

	/**
	 * Empty means nothing picked yet; with the extra options on, hasValidCardDetails rejects the
	 * card while either id is still empty.
	 */
	String selectCardTypeNameId = "" ;
	String selectCardDetailNameId  = "";
	boolean ispayadditonalConfig = false;

	/**
	 * Mirrors the save checkbox through its change listener; initialize starts it at true.
	 */
	boolean doSaveCard = false;
	/**
	 * True skips the expiry and CVV checks in validation and leaves expiry month and year empty in
	 * getCardDetails.
	 */
	boolean isMaestroCard  = false;
	/**
	 * Only stores the references; views are bound later in initialize, and the fragment supplies
	 * the manager for the expiry dialog.
	 */
	public NewCardHolder(Activity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	public void hideSaveOption() {
		savecard.setVisibility(View.GONE);
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, showing one toast and
	 * returning false. The drop-down ids come first when the extra options are on, then card
	 * number and name, then, for non-Maestro cards only, expiry, blank CVV and a CVV of exactly
	 * three characters. A CVV of "12" passes the blank check but fails the length check.
	 */
	public boolean hasValidCardDetails() {
		boolean isValidCard = false;
		if (ispayadditonalConfig) {
			if (selectCardTypeNameId.equals("")) {
				Utils.showToast(activity.getString(R.string.val_mg_blank_card_type), activity);
				return isValidCard;
			} else if (selectCardDetailNameId.equals("")) {
				Utils.showToast(activity.getString(R.string.val_mg_blank_card_type_detail), activity);
				return isValidCard;
			}
		}

		if (CardNumber.getText().toString().trim().equals("")) {
			Utils.showToast(activity.getString(R.string.val_mg_blank_cardnumber), activity);
		} else if (cardName.getText().toString().trim().equals("")) {
			Utils.showToast(activity.getString(R.string.val_mg_blank_cardname), activity);
		} else {
			if (!isMaestroCard) {
				if (expiryDate.getText().toString().trim().equals("")) {
					Utils.showToast(activity.getString(R.string.val_mg_blank_expirydate), activity);
					return isValidCard;
				} else if (cvvTxt.getText().toString().trim().equals("")) {
					Utils.showToast(activity.getString(R.string.val_mg_blank_cvv), activity);
					return isValidCard;
				} else if (cvvTxt.getText().toString().length() != 3) {
					Utils.showToast(activity.getString(R.string.val_mg_invalid_cvv), activity);
					return isValidCard;
				}
			}
			isValidCard = true;
		}
		return isValidCard;
	}
	
	public void hideCloseIcon(boolean isHide){
		if(isHide)
			closeIconCard.setVisibility(View.GONE);
		else
			closeIconCard.setVisibility(View.VISIBLE);
	}

	public boolean isDoSaveCard() {
		return doSaveCard;
	}


	/**
	 * Order matters here: the extra-options flag is read before cardAdditionalOption uses it to
	 * show or hide that section, and the save listener is attached before the box is checked.
	 */
	public void initialize(View cardView) {
		newCardListForm =(LinearLayout) cardView.findViewById(R.id.newCardFormHolder);
		chNewCardCheck =(LinearLayout) cardView.findViewById(R.id.chNewCardCheck);
		notMaestroForm =(LinearLayout) cardView.findViewById(R.id.notmaestroform);
		maestroFormNotice =(LinearLayout) cardView.findViewById(R.id.maestro_notice);
		closebuttonholder = (LinearLayout) cardView.findViewById(R.id.closebuttonholder);
		otherCardSelect = (CheckBox)cardView.findViewById(R.id.other_card_select);
		ismaestrocard = (CheckBox)cardView.findViewById(R.id.maestro);
		// The Maestro checkbox and the close-button holder share one listener that applies the
		// current checkbox state, so a tap on the holder re-applies that state and clears the
		// fields.
		ismaestrocard.setOnClickListener(onMaestorClickListner);
		closebuttonholder.setOnClickListener(onMaestorClickListner);
		maestrotextview = (TextView)cardView.findViewById(R.id.maestrotextview);
		tv_otherCard = (TextView)cardView.findViewById(R.id.tv_otherCard);
		tv_otherCard.setOnClickListener(onOtherCardBoxClickListner);
		chNewCardCheck.setOnClickListener(onOtherCardBoxClickListner);
		maestrotextview = (TextView)cardView.findViewById(R.id.maestrotextview);
		closeIconCard  = (ImageView) cardView.findViewById(R.id.close);

		CardNumber  = (EditText) cardView.findViewById(R.id.card_number);
		cardName = (EditText) cardView.findViewById(R.id.card_name);
		cardAddionaloption = (LinearLayout) cardView.findViewById(R.id.cardAddionaloption);
		expiryDate = (TextView) cardView.findViewById(R.id.expiry_date);
		cvvTxt = (EditText) cardView.findViewById(R.id.cvvTxtNew);

		savecard = (CheckBox) cardView.findViewById(R.id.savecard);


		// If the resource is missing, the extra options stay off.
		try {
			ispayadditonalConfig = activity.getResources().getBoolean(R.bool.is_bob_pay_enable);
		}catch (Resources.NotFoundException e){
			ispayadditonalConfig =false;
			e.printStackTrace();
		}
		savecard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(savecard.isChecked()){
					UsageTracker.trackEvent(activity,"SaveCard_Click",
                            EventHelper.getHashMap(new HashMap<String, Object>(){},activity));
					doSaveCard = true;
				}else{
					doSaveCard = false ;
				}
			}
		});
		savecard.setChecked(true);
		// Set directly too, because the change listener runs only when the checked state actually
		// changes.
		doSaveCard =  true ;
		closebuttonholder.setClickable(true);
		expiryDate.setOnClickListener(onDatePickerListner);
		// The cast requires the activity to be a FragmentActivity; the dialog is given the expiry
		// view.
		dFragment  = new CustomDateSpinnerDialog((FragmentActivity) activity,expiryDate);

		maestrobox = (LinearLayout) cardView.findViewById(R.id.maestrobox);
		maestrotextview.setClickable(true);
		maestrobox.setClickable(true);
		maestrobox.setOnClickListener(onMaestorBoxClickListner);
		maestrotextview.setOnClickListener(onMaestorBoxClickListner);

		// When Utils.isMestroEnable reports false, the maestrobox layout is hidden.
		if (!Utils.isMestroEnable(activity)) {
			maestrobox.setVisibility(View.GONE);
		}
		// Passing false puts the views into the non-Maestro state, as showOtherCardLayout below
		// does again.
		showMaestroForm(false);

		cardAdditionalOption(cardView);
		showOtherCardLayout();
	}

	/**
	 * Binds the two drop-down fields to their list dialogs. The dialog opens on click and when the
	 * field gains focus.
	 */
	public void cardAdditionalOption(View cardView){

		cardtype_detail = (TextView) cardView.findViewById(R.id.cardtype_detail);
		cardname_type = (TextView) cardView.findViewById(R.id.cardname_type);

		// Each label array is paired by index with its id array, so a picked position yields both
		// the shown text and the stored id.
		carddetailslist = activity.getResources().getStringArray(R.array.card_detail_list);
		cardnamelist = activity.getResources().getStringArray(R.array.card_name_list);

		carddetailslistIds = activity.getResources().getStringArray(R.array.card_detail_list_id);
		cardnamelistIds = activity.getResources().getStringArray(R.array.card_name_list_id);

		cardtype_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each open gets a fresh DropDownListener, which routes the pick back by this
				// view's id.
				Util.showCustomDialogListExtend(activity, new DropDownListener(), cardtype_detail.getId(), carddetailslist);
			}
		});

		cardtype_detail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Focus opens the dialog as well as a click.
				if (hasFocus)
					Util.showCustomDialogListExtend(activity, new DropDownListener(), cardtype_detail.getId(), carddetailslist);
			}
		});


		cardname_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.showCustomDialogListExtend(activity, new DropDownListener(), cardname_type.getId(), cardnamelist);
			}
		});

		cardname_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus)
					Util.showCustomDialogListExtend(activity, new DropDownListener(), cardname_type.getId(), cardnamelist);
			}
		});

		if(ispayadditonalConfig){
			cardAddionaloption.setVisibility(View.VISIBLE);
		}else{
			cardAddionaloption.setVisibility(View.GONE);
		}

	}


	/**
	 * Position indexes both parallel arrays, e.g. position 2 sets the label from
	 * carddetailslist[2] and the id from carddetailslistIds[2].
	 */
	public void onCardTypeDetailSelect(int itemSelect) {
		selectCardDetailName  =  carddetailslist[itemSelect].toString();
		selectCardDetailNameId = carddetailslistIds[itemSelect].toString();
		cardtype_detail.setText(selectCardDetailName);
	}

	public void onCardTypeSelect(int itemSelect) {
		selectCardTypeName = cardnamelist[itemSelect].toString();
		selectCardTypeNameId = cardnamelistIds[itemSelect].toString();
		cardname_type.setText(selectCardTypeName);
	}

	/**
	 * Receives the picked position with the id of the view that opened the dialog; an id matching
	 * neither drop-down is ignored.
	 */
	class DropDownListener implements CommonSpinnerInterface {

		@Override
		public void onCustomSpinnerClick(Integer id, Integer position) {
			if (cardtype_detail.getId() == id) {
				onCardTypeDetailSelect(position);
				// Clearing focus lets the next focus on this field open the dialog again.
				cardtype_detail.clearFocus();
			} else if (cardname_type.getId() == id) {
				onCardTypeSelect(position);
				cardname_type.clearFocus();
			}
		}
	}


	public void intializeMaeStroCardoption(){
	}

	public void bindCloseListner(View.OnClickListener listener){
		closeIconCard.setOnClickListener(listener);
	}

	public void setOtherCardSelect(boolean isTrue){
		otherCardSelect.setChecked(isTrue);
	}

	public void showForm(boolean isVisible){
		if(isVisible){
			newCardListForm.setVisibility(View.VISIBLE);
			setOtherCardSelect(true);
		}else {
			newCardListForm.setVisibility(View.GONE);
			setOtherCardSelect(false);
		}
	}

	/**
	 * Replaces any existing filters with this single length filter and empties the number, so
	 * every switch of card type also clears the card number.
	 */
	private void setMaxLength(int length) {
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(length);
		CardNumber.setFilters(filterArray);
		CardNumber.setText("");
	}

	/**
	 * method to show the maestro form and remember whether a maestro card is used
	 *
	 * @param visibility
	 */
	public void showMaestroForm(boolean visibility) {
		// The Maestro branch uses the hints without the req suffix, swaps the check-mark
		// drawables, clears the fields and logs a tracking event; the other branch delegates
		// fully.
		if (visibility) {
			maestroFormNotice.setVisibility(View.VISIBLE);

			setMaxLength(19);
			cvvTxt.setHint(R.string.hint_cvv);
			expiryDate.setHint(R.string.hint_expiry);
			ismaestrocard.setButtonDrawable(R.drawable.selected_check_mark);
			otherCardSelect.setButtonDrawable(R.drawable.unselected_check_mark);
			cvvTxt.setText("");
			expiryDate.setText("");
			cardName.setText("");
			cvvTxt.clearFocus();
			UsageTracker.trackEvent(activity,"MaestroCard_Click",EventHelper.getHashMap(new HashMap<String, Object>() {},activity));
		} else {
			showOtherCardLayout();
		}
		// Assigned last, so it holds the argument even after showOtherCardLayout has set it to
		// false.
		isMaestroCard = visibility;
	}

	/**
	 * Sets the required-field hints for CVV and expiry and clears name, CVV, expiry and, through
	 * setMaxLength, the card number.
	 */
	public void showOtherCardLayout () {
		maestroFormNotice.setVisibility(View.GONE);
		setMaxLength(19);
		cvvTxt.setHint(R.string.hint_cvv_req);
		expiryDate.setHint(R.string.hint_expiry_req);
		otherCardSelect.setButtonDrawable(R.drawable.selected_check_mark);
		ismaestrocard.setButtonDrawable(R.drawable.unselected_check_mark);
		cvvTxt.setText("");
		expiryDate.setText("");
		cardName.setText("");
		cvvTxt.clearFocus();
		isMaestroCard = false;
	}


	/**
	 * The substring calls need a number of at least four characters, and for non-Maestro cards the
	 * expiry text must contain a slash.
	 */
	public CardDetail getCardDetails(){
		String cardNumber  = CardNumber.getText().toString();
		String extractPart[] = expiryDate.getText().toString().split("/");
		// First and last four characters: "1234567890123456" gives "1234" and "3456".
		String frontCardDigits = cardNumber.substring(0,4);
		String backCardDigits = cardNumber.substring(cardNumber.length() - 4);
		String cardOwnerName = cardName.getText().toString();
		String cvvText = cvvTxt.getText().toString();

		String cardTypeName = "";
		String cardTypeNameDetail = "";
		// With the extra options on, the picked ids are sent; otherwise a fixed type code with an
		// empty detail.
		if (ispayadditonalConfig) {
			cardTypeName  =  selectCardTypeNameId;
			cardTypeNameDetail = selectCardDetailNameId;
		}else{
			cardTypeName = "WC";
			cardTypeNameDetail = "";
		}

		String expMonth = "" , expYear = "";
		// Expiry text "a/b" yields month "a" and year "b"; Maestro cards keep both empty.
		if(!isMaestroCard){
			expMonth = extractPart[0];
			expYear = extractPart[1];
		}
		return  new CardDetail(cardNumber,frontCardDigits,backCardDigits,cardOwnerName,expMonth,expYear,
				isMaestroCard,cvvText,cardTypeNameDetail,cardTypeName);
	}

	/**
	 * A CheckBox toggles itself before onClick runs, so isChecked here is already the new state.
	 */
	View.OnClickListener onMaestorClickListner = new View.OnClickListener() {
		public void onClick(View v) {
			showMaestroForm(ismaestrocard.isChecked());
		}
	};

	// Date picker Listner
	View.OnClickListener onDatePickerListner = new View.OnClickListener() {
		public void onClick(View v) {
			// Failures while showing the dialog are logged and the click is ignored.
			try {
				FragmentManager fm = fragment.getFragmentManager();
				dFragment.show(fm, "Dialog Fragment");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	// Maestro card checkbox listner

	View.OnClickListener onMaestorBoxClickListner = new View.OnClickListener() {
		// The label and the box around the checkbox are not the checkbox itself, so the check state
		// is flipped by hand before the form is updated.
		public void onClick(View v) {
			ismaestrocard.setChecked(!ismaestrocard.isChecked());
			showMaestroForm(ismaestrocard.isChecked());
		}
	};

	View.OnClickListener onOtherCardClickListner = new View.OnClickListener() {
		public void onClick(View v) {
			ismaestrocard.setChecked(false);
			showOtherCardLayout() ;
		}
	};

	View.OnClickListener onOtherCardBoxClickListner = new View.OnClickListener() {
		public void onClick(View v) {
			// Unchecks Maestro first so the checkbox agrees with the form state.
			ismaestrocard.setChecked(false);
			showOtherCardLayout() ;
		}
	};

}
