/*
 * Shows the main menu as a three-column grid of tiles and turns each tap into a screen change, an
 * external browser link or a logout. onCreateView builds the tile list once from getAllItemList
 * and hands it to the adapter. Each view holder keeps the MenuType of the tile it shows, and its
 * onClick switches on that type to choose the action. Logout is two steps: doLogout sends a
 * request whose tag, "updateAutoLoginStatus", comes back through processrequest. That callback
 * clears the stored session and opens LoginActivity.
 */
package com.fennevex.mciadesk.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.ChangePasswordActivity;
import com.fennevex.mciadesk.HelpActivity;
import com.fennevex.mciadesk.LoginActivity;
import com.fennevex.mciadesk.NativeAndroidActivity;
import com.fennevex.mciadesk.NotificationActivity;
import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.WebViewActivity;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.MyApplicationInfo;
import com.fennevex.mciadesk.common.ResponseInterface;
import com.fennevex.mciadesk.common.Utils;
import com.fennevex.mciadesk.connection.ConnectionManager;
import com.fennevex.mciadesk.connection.HttpReqResp;
import com.lorvelin.utilities.dialog.DialogUtils;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MenuFragment extends Fragment implements ResponseInterface {

    /**
     * Created in onCreateView before the adapter exists, so it is always set by the time a tile
     * can be tapped; the click handler uses it to gate the network-backed native screens.
     */
    ConnectionManager cm;
    /**
     * Decides whether the Travel tile is added. The list is built only once, in onCreateView, so a
     * change to this flag has to be made before the view is created to have any effect.
     */
    private boolean isTravel = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the menu layout and wires the RecyclerView to a GridLayoutManager with three
     * columns. With the Travel tile the list holds 15 tiles, so the grid shows 5 full rows.
     * Without it there are 14 tiles, so the last row has 2.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Must be assigned before any click can reach onClick, which calls
        // cm.isConnectingToInternet without a null check.
        cm = new ConnectionManager(getActivity());
        List<ItemObject> allItems = getAllItemList();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        RecyclerView.Adapter adapter = new RecyclerViewAdapter(getActivity(), allItems);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Builds the tiles in display order; the grid fills left to right, so the position in this
     * list is the position on screen. Each entry pairs a label and drawable with the MenuType that
     * onClick switches on, so a new tile needs both an entry here and a case in the switch.
     */
    private List<ItemObject> getAllItemList() {

        List<ItemObject> allItems = new ArrayList<ItemObject>();
        allItems.add(new ItemObject("Life", R.drawable.icon_life,MenuType.LIFE_INSURANCE));
        allItems.add(new ItemObject("Health Quote", R.drawable.icon_health,MenuType.HEALTH_QUOTE));
        allItems.add(new ItemObject("Motor Quote", R.drawable.icon_motor,MenuType.MOTOR_QUOTE));
        allItems.add(new ItemObject("Two Wheeler", R.drawable.ic_two_wheeler,MenuType.TWO_WHEELER));
        // Travel sits fifth when present; leaving it out shifts every later tile back one cell.
        if(isTravel) {
            allItems.add(new ItemObject("Travel", R.drawable.ic_airplane,MenuType.TRAVEL));
        }
        allItems.add(new ItemObject("Client Registration", R.drawable.kyc,MenuType.CLIENT_REGISTRATION));
        allItems.add(new ItemObject("Proposal Entry", R.drawable.policy,MenuType.PROPOSAL_ENTRY));
        allItems.add(new ItemObject("Notification", R.drawable.ic_noti,MenuType.NOTIFICATIONS));
        allItems.add(new ItemObject("Claim Desk",R.drawable.icon_claim,MenuType.CLAIM_DESK));
        allItems.add(new ItemObject("MCS", R.drawable.ic_mcs,MenuType.MCS));
        allItems.add(new ItemObject("Digital Gallery",R.drawable.ic_digiital_gallery,MenuType.DIGITAL_GALLERY));
        allItems.add(new ItemObject("Change Password",R.drawable.ic_change_password,MenuType.CHANGE_PASSWORD));
        allItems.add(new ItemObject("Help",R.drawable.ic_help,MenuType.HELP));
        allItems.add(new ItemObject("About Us",R.drawable.actionbar_logo,MenuType.ABOUT_US));
        allItems.add(new ItemObject("Logout",R.drawable.ic_logout,MenuType.LOGOUT));
        return allItems;
    }

    /**
     * Inner class so its holders can call the fragment's getActivity, startActivity, cm and
     * doLogout directly. The context passed in is used only to look up tracking strings.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {

        private final List<ItemObject> itemList;
        private final Context context;

        public RecyclerViewAdapter(Context context, List<ItemObject> itemList) {
            this.itemList = itemList;
            this.context = context;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_list, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        /**
         * The holder stores the menu type on each bind, so a recycled holder always acts on the
         * tile it currently shows, not the one it was created for. The position is also kept as
         * the root view's tag.
         */
        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            holder.nameTextView.setText(itemList.get(position).getName());
            holder.iconImageView.setImageResource(itemList.get(position).getPhoto());
            holder.setMenuType(itemList.get(position).getMenuType());
            holder.mainView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return this.itemList.size();
        }

        /**
         * One holder per visible tile. The root view is its own click target, so a tap anywhere on
         * the card goes to onClick.
         */
        public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView nameTextView;
            public ImageView iconImageView;
            public View mainView;
            public MenuType menuType;

            public RecyclerViewHolders(View view) {

                super(view);
                // Registering here instead of in onBindViewHolder sets the listener once per
                // holder. The holder then reads menuType, which binding keeps current.
                view.setOnClickListener(this);
                nameTextView = view.findViewById(R.id.country_name);
                iconImageView = view.findViewById(R.id.country_photo);
                mainView = view;
            }

            public void setMenuType(MenuType menuType){
                this.menuType = menuType;
            }

            /**
             * Each case first records a screen-tracking event and then opens its target. External
             * pages go out through ACTION_VIEW intents with the branch code as a query parameter.
             * In-app screens open through explicit intents, with the "module" or "MENU" extra
             * naming the section to load.
             */
            @Override
            public void onClick(View view) {
                String  url;
                Intent webIntent;
                // Read up front for the Life link. Client Registration and Proposal Entry read the
                // same key again, and Digital Gallery reuses the variable for a different key.
                String encbrCode = SharedPrefsUtils.getStringPreference(getContext(),"encbrcode");
                switch (menuType){
                    case LIFE_INSURANCE: {
                        Utils.setScreenTracking(getActivity(),context.getString(R.string.fb_life));
                        // The branch code from preferences is joined into the query string as is,
                        // without URL encoding, so its stored form must already be valid in a
                        // query.
                        url = "https://www.insureportal.example/ciadesk/login.fin?cmdAction=checkUser" + "&njbrcode=" + encbrCode + "&fprj=mobileciadesk&projecturl=ipru";

                        webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(url));
                        startActivity(webIntent);

                        break;
                    }
                    case HEALTH_QUOTE: {
                        // The native quote screens need two checks to pass: connectivity first,
                        // then a cookie store from Utils. A failed connectivity check shows the
                        // slow-connection alert. A missing cookie store shows the generic retry
                        // alert instead, and no activity is started in either case.
                        if (cm.isConnectingToInternet()) {
                            if(Utils.getCookieStore()!=null){
                                Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_health_quote));
                                Intent i = new Intent(getActivity(), NativeAndroidActivity.class);
                                i.putExtra("module", "Health");
                                startActivity(i);
                            }else{
                                new DialogUtils().showalert("Something went wrong.please try again after sometime.", getActivity());
                            }
                        } else {
                            new DialogUtils().showalert("Internet Connection Too Slow Or The Server May Be Too Busy.", getActivity());
                        }
                        break;
                    }
                    case MOTOR_QUOTE: {
                        if (cm.isConnectingToInternet()) {
                            if(Utils.getCookieStore()!=null) {
                                Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_motor_quote));
                                Intent i = new Intent(getActivity(), NativeAndroidActivity.class);
                                // NativeAndroidActivity uses this "module" value to pick which
                                // section to load. Health, Motor, TwoWheeler, MCS and AboutUs are
                                // the values sent from this menu.
                                i.putExtra("module", "Motor");
                                startActivity(i);
                            }else{
                                new DialogUtils().showalert("Something went wrong.please try again after sometime.", getActivity());
                            }
                        } else {
                            new DialogUtils().showalert("Internet Connection Too Slow Or The Server May Be Too Busy.", getActivity());
                        }
                        break;
                    }
                    case TWO_WHEELER: {
                        if (cm.isConnectingToInternet()) {
                            if (Utils.getCookieStore() != null) {
                                Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_two_wheeler_quote));
                                Intent i2wheeler = new Intent(getActivity(), NativeAndroidActivity.class);
                                i2wheeler.putExtra("module", "TwoWheeler");
                                startActivity(i2wheeler);
                            } else {
                                new DialogUtils().showalert("Something went wrong.please try again after sometime.", getActivity());
                            }
                        } else {
                            new DialogUtils().showalert("Internet Connection Too Slow Or The Server May Be Too Busy.", getActivity());
                        }
                        break;
                    }
                    case TRAVEL: {
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_travel_quote));
                        // Unlike the native quote tiles, Travel is not gated on connectivity or
                        // the cookie store; it opens WebViewActivity directly with a "MENU" extra
                        // instead of "module".
                        Intent i = new Intent(getActivity(), WebViewActivity.class);
                        i.putExtra("MENU", "Travel");
                        startActivity(i);
                        break;
                    }
                    case CLIENT_REGISTRATION: {
                        Utils.setScreenTracking(getActivity(), "Client Registration");
                        encbrCode = SharedPrefsUtils.getStringPreference(getActivity(), "encbrcode");

                        // Same login entry point as the Life tile, with only the projecturl value
                        // changed. The parameter order differs, but that does not change what the
                        // query string carries.
                        String parameter = "&fprj=mobileciadesk&projecturl=clientRegistration" + "&njbrcode=" + encbrCode;
                        String newUrl = "https://www.insureportal.example/ciadesk/login.fin?cmdAction=checkUser" + parameter;
                        webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(newUrl));
                        startActivity(webIntent);
                        break;

                    }
                    case PROPOSAL_ENTRY:{
                        Utils.setScreenTracking(getActivity(), "Proposal Entry");
                        encbrCode = SharedPrefsUtils.getStringPreference(getActivity(), "encbrcode");

                        String parameter = "&fprj=mobileciadesk&projecturl=proposalEntryModule" + "&njbrcode=" + encbrCode;
                        String newUrl = "https://www.insureportal.example/ciadesk/login.fin?cmdAction=checkUser" + parameter;
                        webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(newUrl));
                        startActivity(webIntent);
                        break;
                    }
                    case NOTIFICATIONS: {
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_notification));
                        Intent i = new Intent(getActivity(), NotificationActivity.class);
                        startActivity(i);
                        break;
                    }
                    case CLAIM_DESK: {
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_claim_desk));
                        // Production base URL selects the live claim desk, otherwise the test one
                        boolean isProduction = Constants.BASE_URL.contains("www");
                        // Both links carry the fprj flag but no branch code, so the claim desk
                        // page does not depend on the stored "encbrcode".
                        url = isProduction ? "https://www.insureportal.example/portal/claimDesk.fin?fprj=mobileciadesk" : "https://test.insureportal.example/portal/claimDesk.fin?fprj=mobileciadesk";
                        webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(url));
                        startActivity(webIntent);
                        break;
                    }
                    case MCS: {
                        if (cm.isConnectingToInternet()) {
                            if (Utils.getCookieStore() != null) {
                                Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_mcs));
                                Intent i = new Intent(getActivity(), NativeAndroidActivity.class);
                                i.putExtra("module", "MCS");
                                startActivity(i);
                            } else {
                                new DialogUtils().showalert("Something went wrong.please try again after sometime.", getActivity());
                            }
                        } else {
                            new DialogUtils().showalert("Internet Connection Too Slow Or The Server May Be Too Busy.", getActivity());
                        }
                        break;
                    }
                    case DIGITAL_GALLERY: {
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_digital_gallery));
                        // Uses the plain "brCode" preference, not "encbrcode", and encodes it
                        // here. The UTF-8 bytes are Base64-encoded; for example, "AB12" becomes
                        // the bytes 41 42 31 32 and then "QUIxMg==" in the code parameter.
                        encbrCode = SharedPrefsUtils.getStringPreference(getActivity(), "brCode");
                        // Starts as an empty array so that if the encoding lookup throws, an empty
                        // Base64 string is sent instead of leaving the variable unassigned.
                        byte[] b = new byte[0];
                        try {
                            b = encbrCode.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Base64.DEFAULT can produce characters such as '+', '/' and '=' that are
                        // concatenated straight into the URL without further escaping.
                        String base64 = Base64.encodeToString(b, Base64.DEFAULT);
                        String newUrl = "https://digital.insureportal.example/digitalgallery/ins/?type=Partner&&code=" + base64;
                        webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(newUrl));
                        startActivity(webIntent);
                        break;
                    }
                    case CHANGE_PASSWORD: {
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_change_password));
                        Intent i = new Intent(getActivity(), ChangePasswordActivity.class);
                        startActivity(i);
                        break;
                    }
                    case HELP: {
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_help));
                        Intent i = new Intent(getActivity(), HelpActivity.class);
                        startActivity(i);
                        break;
                    }
                    case ABOUT_US: {
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_about_us));
                        Intent i = new Intent(getActivity(), NativeAndroidActivity.class);
                        i.putExtra("module", "AboutUs");
                        startActivity(i);
                        break;
                    }
                    case LOGOUT: {
                        // Nothing is cleared when the tile is tapped. The tracking event and the
                        // logout request happen only inside the listener passed to the
                        // confirmation dialog, so dismissing the dialog leaves the session
                        // untouched.
                        new DialogUtils().showConfirmationAlert(getActivity(), getString(R.string.wantToLogout), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_logout));
                                doLogout();
                            }
                        });
                        break;
                    }
                }
            }

        }
    }

    /**
     * Plain holder for one tile: a label, a drawable resource id and the MenuType the click
     * handler dispatches on. The adapter reads it through the getters only.
     */
    public class ItemObject {

        private String name;

        private int photo;
        private MenuType menuType;

        public ItemObject(String name, int photo,MenuType menuType) {
            this.name = name;
            this.photo = photo;
            this.menuType = menuType;
        }

        public int getPhoto() {
            return photo;
        }

        public void setPhoto(int photo) {
            this.photo = photo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public MenuType getMenuType() {
            return menuType;
        }

        public void setMenuType(MenuType menuType) {
            this.menuType = menuType;
        }
    }

    /**
     * Sends the logout notice asynchronously to Constants.LOGIN_URL with the session id, branch
     * code and device UUID as form parameters. This fragment is passed as the callback, and
     * setRequestedfor tags the request so processrequest can recognise the reply. Local state is
     * not cleared here; that waits for the response.
     */
    private void doLogout(){
        MyApplicationInfo myApplicationInfo = new MyApplicationInfo();
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("cmdAction", "updateAutoLoginStatus"));
        nameValuePairs.add(new BasicNameValuePair("sessionId", SharedPrefsUtils.getStringPreference(getActivity(), "sessionId")));
        nameValuePairs.add(new BasicNameValuePair("brCode", SharedPrefsUtils.getStringPreference(getActivity(),"brCode")));
        nameValuePairs.add(new BasicNameValuePair("deviceId", myApplicationInfo.getDeviceUUID(getActivity())));
        HttpReqResp httpReqResp = new HttpReqResp(MenuFragment.this, getActivity(), Constants.LOGIN_URL);
        httpReqResp.setParams(nameValuePairs);
        httpReqResp.setRequestedfor("updateAutoLoginStatus");
        httpReqResp.execute();
    }

    @Override
    public void processrequest(String response, String requestedfor) throws Exception {
        if("updateAutoLoginStatus".equals(requestedfor)){
            Constants.checkApplicationIsClose = true;
            // brCode is set to null while sessionId is set to an empty string, so code that reads
            // these keys later must handle both forms of "absent".
            SharedPrefsUtils.setStringPreference(getActivity(),"brCode",null);
            SharedPrefsUtils.setStringPreference(getActivity(),"sessionId","");
            SharedPrefsUtils.setBooleanPreference(getActivity(),"autoLoginStatus",false);
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);
            getActivity().finish();

        }
    }

    @Override
    public void processFailure(int errorCode) {

    }

    /**
     * One constant per tile, and the click switch has a case for each. A new constant with no case
     * falls through the switch and the tap does nothing.
     */
    enum MenuType {
        LIFE_INSURANCE,
        HEALTH_QUOTE,
        MOTOR_QUOTE,
        TWO_WHEELER,
        TRAVEL,
        CLIENT_REGISTRATION,
        PROPOSAL_ENTRY,
        NOTIFICATIONS,
        CLAIM_DESK,
        MCS,
        DIGITAL_GALLERY,
        CHANGE_PASSWORD,
        HELP,
        ABOUT_US,
        LOGOUT
    }
}
