/*
 * Keeps saved cards as one JSON list stored under a single key through CommonPreference's
 * encrypted string calls, with the inner class doing the reads and writes. saveCardDetails reads
 * the whole list, appends the card only when no stored card has the same number, and writes the
 * list back; getSaveCardDetails parses and returns it.
 */
package com.rentazo.payment.helper;

import com.rentazo.payment.model.CardDetail;
import com.rentazo.util.CommonPreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PaymentCardManager {

    private final Gson gson = new Gson();
    /**
     * Gson needs this token to rebuild the generic list element type.
     */
    Type cardtypeDetails = new TypeToken<List<CardDetail>>() {}.getType();


    private PaymentCardPreferenceGet preferenceGet;
    public PaymentCardManager(CommonPreference commonPreference) {
        preferenceGet =  new PaymentCardPreferenceGet(commonPreference);
    }

    public void saveCardDetails(CardDetail cardDetails) {
        String savedCards = preferenceGet.getSaveCards();
        ArrayList<CardDetail> details = gson.fromJson(savedCards,cardtypeDetails);
        if(details == null)
            details = new ArrayList<>();
        // Cards are matched by number only; a duplicate leaves the store unchanged.
        boolean isNewCard = true;
        for(CardDetail detail: details){
            if(detail.getCardNumber().equals(cardDetails.getCardNumber())){
                isNewCard = false;
                break;
            }
        }
        if(isNewCard){
            // The CVV is blanked on the caller's object before storing, so it is never written.
            cardDetails.setCvvText("");
            details.add(cardDetails);
            preferenceGet.setSaveCards(gson.toJson(details));
        }
    }

    public ArrayList<CardDetail> getSaveCardDetails(){
        String savedCards = preferenceGet.getSaveCards();
        // Gson yields null for an empty or null string, so callers may receive null.
        return gson.fromJson(savedCards,cardtypeDetails);
    }



    class PaymentCardPreferenceGet{
        CommonPreference preference;
        public PaymentCardPreferenceGet(CommonPreference preference){
            this.preference = preference;
        }

        public String getSaveCards(){
            return preference.getDecryptedString("CARD_DETAILS");
        }

        public void setSaveCards(String cardDetails){
            preference.putEncryptedString("CARD_DETAILS",cardDetails);
        }
    }
}
