/*
 * Lets the user pick one masked mobile number and one masked email from a ValidateMemberModal,
 * then requests an activation OTP for those choices. Both ListViews use AdapterMobileNumberList;
 * each click handler unchecks the previously checked row and remembers the new position. On
 * Proceed, sendOTP maps the chosen positions to profile IDs, sets them on the model from
 * UserConstant.getMemberRequestModel(), stores the JSON request in UserConstant.sendOTPRequest so
 * OTPFragment can resend it, and passes the request and a prepared OTPFragment to SendOTPAPI.
 */
package com.rentazo.user.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rentazo.BaseActivity;
import com.rentazo.R;
import com.rentazo.user.SendOTPAPI;
import com.rentazo.user.adapter.AdapterMobileNumberList;
import com.rentazo.user.model.ActivateMemberRequestModel;
import com.rentazo.user.model.ValidateMemberModal;
import com.rentazo.user.utility.UserConstant;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelectMobileNumberForOTPFragment extends Fragment implements View.OnClickListener {
    private BaseActivity activity;
    private ValidateMemberModal memberModal;
    private ListView lvMobileNumber,lvEmail;
    private Button btnProceed;
    private ArrayList<String> listMobileNumber,listEmailID;
    private AdapterMobileNumberList adapterMobileNumberList,adapterEmailList;

    /**
     * Positions default to 0, so the first entry of each list is used when the user taps nothing.
     */
    private int lastSelectedMobile = 0, lastSelectedEmail=0;
    /**
     * Holders of the currently checked rows, kept so the earlier checkbox can be cleared when
     * another row is chosen.
     */
    private AdapterMobileNumberList.ViewHolder selectedHolder;
    private AdapterMobileNumberList.ViewHolder selectedEmailHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_mobile_number, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

    }

    private void initView() {
        activity=(BaseActivity)getActivity();
        lvMobileNumber=(ListView)getView().findViewById(R.id.list_mobile);
        lvEmail=(ListView) getView().findViewById(R.id.list_email);
        btnProceed=(Button)getView().findViewById(R.id.btnProceed);

        Bundle bundle=  getArguments();
        // If the member data is missing, no list is filled and Proceed gets no listener.
        memberModal= (ValidateMemberModal) bundle.getSerializable(UserConstant.MEMBER_DATA);
        if(memberModal!=null) {
            listMobileNumber=memberModal.getMaskedMobileNo();
            listEmailID=memberModal.getMaskedEmailID();

            adapterMobileNumberList = new AdapterMobileNumberList(activity, listMobileNumber);
            lvMobileNumber.setAdapter(adapterMobileNumberList);

            adapterEmailList = new AdapterMobileNumberList(activity, listEmailID);
            lvEmail.setAdapter(adapterEmailList);



            lvEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Each row view must carry its ViewHolder as its tag; the cast gives access to
                    // that row's checkbox.
                    AdapterMobileNumberList.ViewHolder mViewHolder = (AdapterMobileNumberList.ViewHolder) view.getTag();

                    // Keeps one email checked: the earlier holder is unchecked before the tapped
                    // row is checked and stored.
                    if (selectedEmailHolder != null) {
                        selectedEmailHolder.getCbMobileNumber().setChecked(false);
                    }
                    mViewHolder.getCbMobileNumber().setChecked(true);
                    selectedEmailHolder = mViewHolder;
                    lastSelectedEmail = position;
                }
            });



            lvMobileNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    AdapterMobileNumberList.ViewHolder mViewHolder = (AdapterMobileNumberList.ViewHolder)view.getTag();

                    if (selectedHolder != null)
                        selectedHolder.getCbMobileNumber().setChecked(false);

                    mViewHolder.getCbMobileNumber().setChecked(true);
                    selectedHolder = mViewHolder;
                    lastSelectedMobile = position;
                }
            });

            btnProceed.setOnClickListener(this);

        }

    }

    private void sendOTP() {
        /**
         * Move to next fragment with data
         */
        try{
            // The same container ID goes to OTPFragment and to SendOTPAPI, and OTPFragment keeps
            // it for its own later swaps.
            Fragment mOTPFragment = OTPFragment.getInstance(R.id.container_user_fragment);
            Bundle extras = new Bundle();
            extras.putSerializable(UserConstant.MEMBER_DATA, memberModal);
            mOTPFragment.setArguments(extras);

            SendOTPAPI sendOTPAPI=new SendOTPAPI(activity,mOTPFragment,R.id.container_user_fragment);
            JSONObject request=new JSONObject();
            int etlProfileIDForEmail =0;
            int etlProfileIDForMobile =0;

            // The email position is used only when it falls within the ID list, so a shorter or
            // empty list leaves the ID at 0.
            if(memberModal.getETL_ProfileIDForEmail()!=null && memberModal.getETL_ProfileIDForEmail().size()>0) {
                if (memberModal.getETL_ProfileIDForEmail().size() > lastSelectedEmail) {
                    etlProfileIDForEmail = memberModal.getETL_ProfileIDForEmail().get(lastSelectedEmail);
                }
            }

            if(memberModal.getETL_ProfileIDForMobile()!=null && memberModal.getETL_ProfileIDForMobile().size()>0){
                    // The mobile ID is read at the chosen position whenever the mobile ID list is
                    // non-empty.
                    etlProfileIDForMobile=memberModal.getETL_ProfileIDForMobile().get(lastSelectedMobile);
            }

            ActivateMemberRequestModel model = UserConstant.getMemberRequestModel();
            model.setETL_ProfileIDForMobile(etlProfileIDForMobile);
            model.setETL_ProfileIDForEmail(etlProfileIDForEmail);

            request.put("EMailProfileID",etlProfileIDForEmail);
            request.put("MemberID",memberModal.getMemberID());
            request.put("MessageType", 0);
            request.put("MobileProfileID",etlProfileIDForMobile);
            // Type 1 matches the Activate Account value in OTPFragment's flow-type list.
            request.put("Type",1);
            request.put("ValidityMinutes", 0);
            // Saved before the call so that OTPFragment's resend for flow type 1 can post this
            // exact request again.
            UserConstant.sendOTPRequest=request;
            sendOTPAPI.callSendOTPAPI(request,1);
        }catch (Exception e)
        {
            // Any exception, including a failed JSON put, shows the generic error toast and skips
            // the remaining steps.
            activity.showToast(getString(R.string.error_text));
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnProceed:
                sendOTP();
                break;
        }
    }




}
