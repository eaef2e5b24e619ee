/*
 * Builds and drives the card choice on the payment screen. initialize creates the new-card form
 * holder, fills the radio group with one button per entry of cards, and preselects either the
 * first saved card or the trailing new-card entry. Every selection change goes through select,
 * which records the index, clears the saved CVV and shows either the CVV row or the new-card form.
 * getCardInfo then reads whichever source the selection points at, so initialize must run before
 * any getter that touches newCardHolder or the radio children.
 */
package com.rentazo.payment.helper;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rentazo.R;
import com.rentazo.payment.model.CardData;
import com.rentazo.payment.model.CardDetail;

import java.util.List;

/**
 * The card part of the payment screen: one radio per saved card (with a CVV field) and a last
 * radio for a new card, whose form is run by NewCardHolder. The card list ends with a blank
 * CardDetail that stands for the new card.
 */
public class CardPaymentOption {

    Activity activity;
    Fragment fragment;
    List<CardDetail> cards;
    View optionForCard, cardPaymentView, savedCvvHolder, cardView;
    RadioGroup savedCardGroup;
    EditText cvvSaved;
    NewCardHolder newCardHolder;
    /**
     * Index into cards of the checked radio; it equals cards.size() - 1 for the new-card entry and
     * stays 0 until select first runs.
     */
    int selected;

    public CardPaymentOption(Activity activity, View root, Fragment fragment, List<CardDetail> cards) {
        this.activity = activity;
        this.fragment = fragment;
        this.cards = cards;
        optionForCard = root.findViewById(R.id.optionForCard);
        cardPaymentView = root.findViewById(R.id.cardPaymentView);
        savedCardGroup = (RadioGroup) root.findViewById(R.id.savedCardGroup);
        savedCvvHolder = root.findViewById(R.id.savedCvvHolder);
        cvvSaved = (EditText) root.findViewById(R.id.cvvTxtSaved);
        cardView = root.findViewById(R.id.cardView);
    }

    public void initialize() {
        newCardHolder = new NewCardHolder(activity, fragment);
        newCardHolder.initialize(cardView);
        savedCardGroup.removeAllViews();
        for (int i = 0; i < cards.size(); i++) {
            CardDetail card = cards.get(i);
            RadioButton radio = new RadioButton(activity);
            // The last entry is the blank new-card CardDetail, so it gets the generic label
            // instead of its unset digits; for example, three cards give two masked saved-card
            // labels and one new-card label.
            radio.setText(i == cards.size() - 1 ? activity.getString(R.string.pay_new_card)
                    : activity.getString(R.string.pay_saved_card, card.getFirst4Digits(), card.getLast4Digits()));
            savedCardGroup.addView(radio);
        }
        savedCardGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is mapped back to the button's position, which matches its index
                // in cards because buttons were added in list order. A negative index, meaning no
                // matching child, is ignored.
                int index = group.indexOfChild(group.findViewById(checkedId));
                if (index >= 0)
                    select(index);
            }
        });
        // with no saved card only the new card form is shown
        savedCardGroup.setVisibility(cards.size() > 1 ? View.VISIBLE : View.GONE);
        // A single entry means only the new-card placeholder exists, so the new card is
        // preselected; otherwise the first saved card is. The list must hold at least that
        // placeholder, because index 0 or size - 1 is looked up as a child.
        showNewCardOption(cards.size() == 1);
    }

    void select(int index) {
        selected = index;
        cvvSaved.setText("");
        // Saved cards need a CVV typed here; for the new card, getCardInfo takes the CVV from the
        // NewCardHolder's CardDetail instead.
        savedCvvHolder.setVisibility(isNewCard() ? View.GONE : View.VISIBLE);
        newCardHolder.showForm(isNewCard());
    }

    public void showNewCardOption(boolean show) {
        int index = show ? cards.size() - 1 : 0;
        // Checking the radio normally fires the listener, which also calls select. The explicit
        // select below still runs when that radio is already checked, because RadioGroup.check
        // does not notify in that case.
        savedCardGroup.check(savedCardGroup.getChildAt(index).getId());
        select(index);
    }

    public void hideCardView(boolean hide) {
        cardPaymentView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public boolean isCardPaymentVisible() {
        return optionForCard.getVisibility() == View.VISIBLE && cardPaymentView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns exactly the same as isCardPaymentVisible: both views being visible is treated as
     * card payment being selected.
     */
    public boolean isCardPaymentSelected() {
        return isCardPaymentVisible();
    }

    public boolean isNewCard() {
        return selected == cards.size() - 1;
    }

    public NewCardHolder getNewCardHolder() {
        return newCardHolder;
    }

    public boolean hasValidCVV() {
        // Maestro cards skip the check; other cards need exactly 3 characters after trimming, so "
        // 123 " passes and "1234" fails. Only the saved-card CVV field is read.
        return cards.get(selected).isMaestro() || cvvSaved.getText().toString().trim().length() == 3;
    }

    public CardDetail getSelectedCardDetails() {
        CardDetail card = cards.get(selected);
        // This writes into the CardDetail held in cards, so the typed CVV stays on that shared
        // object after the call.
        card.setCvvText(cvvSaved.getText().toString().trim());
        return card;
    }

    public boolean doSaveCard() {
        return newCardHolder.isDoSaveCard();
    }

    public CardDetail getNewCard() {
        return newCardHolder.getCardDetails();
    }

    public CardData getCardInfo() {
        // Takes the form's card for the new-card entry, and otherwise the selected saved card with
        // its CVV copied in. Its fields are then passed to CardData in the order that constructor
        // takes them.
        CardDetail card = isNewCard() ? getNewCard() : getSelectedCardDetails();
        return new CardData(card.getCardNumber(), card.getExpiryMonth(), card.getExpiryYear(), card.getCvvText(),
                card.getCardHolderName(), card.getCardTypeId(), card.getCardTypeDetailId());
    }
}
