/*
 * Lets the user pick a taxi company from a list passed in the launching Intent and returns the
 * choice as an activity result. onCreate reads the extras, adds a header and fills the list. When
 * a recommended company is supplied and the order type is 0, a tappable recommended-company panel
 * is shown as well. Tapping a row either returns that company at once or opens a confirmation
 * dialog, whose OK result arrives as a CompanyConfirmEvent over EventBus while the activity is
 * registered between onStart and onStop. Back and the home button return RESULT_CANCELED.
 */
package jp.co.bellavex.elrirel.activity.selectcompany;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.booking.company.CompanyInfo;
import app.model.CarWrapper;

import java.util.ArrayList;
import java.util.HashSet;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog;
import jp.co.bellavex.elrirel.ui.CompanyChangeMessages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectCompanyActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView companyListView;
    // 選択されたタクシー会社
    private CompanyInfo selectedCompany;
    // 推奨されているタクシー会社
    private CompanyInfo recommendedCompany;
    /**
     * Replaced only by showRecommendedCompany; the other branch builds its own local list and
     * leaves this field empty.
     */
    private ArrayList<CarWrapper> companyItems = new ArrayList<>();
    /**
     * 乗車タイプ
     */
    private int orderType;

    /**
     * アクティビティ呼び出し側からのデータを読み込む.
     */
    private void loadIntentData() {
        Intent bundle = getIntent();
        // The list must be present, because both wrap methods iterate it.
        ArrayList<CompanyInfo> companies = (ArrayList<CompanyInfo>)
                bundle.getSerializableExtra("key_companies");
        selectedCompany = (CompanyInfo)bundle.getSerializableExtra("key_selected_company");
        // Finishing here skips all view setup, and since no setResult call is made, the caller
        // receives RESULT_CANCELED.
        if (selectedCompany == null) {
            l.a.a.c("no select company");
            finish();
            return;
        }
        // An order type that is absent from the Intent counts as 0, the only value for which the
        // recommendation panel can appear.
        orderType = bundle.getIntExtra("key_order_type", 0);
        boolean isShowChangeCompanyInformation = bundle.getBooleanExtra(
                "key_is_display_change_company_information", false);
        companyListView = (ListView) findViewById(R.id.company_list);
        View headerView = createHeaderView(isShowChangeCompanyInformation);
        // The header is added before any adapter is set. Passing false makes it unselectable, so
        // tapping it never reaches onItemClick, but it still shifts list positions by one.
        companyListView.addHeaderView(headerView, null, false);
        companyListView.setOnItemClickListener(this);
        LinearLayout recommendCompanyLayout = (LinearLayout)findViewById
                (R.id.recommend_company_layout);
        this.recommendedCompany = (CompanyInfo)bundle.getSerializableExtra("key_recommendation_company");
        // The recommendation panel appears only when a recommended company was supplied and the
        // order type is 0; otherwise it is hidden and a plain list is shown.
        if (null == recommendedCompany || orderType != 0) {
            ArrayList<CarWrapper> companyItems = wrapCompanyItemList(companies);
            companyListView.setAdapter(new CompanyListAdapter(this, companyItems,
                    selectedCompany));
            recommendCompanyLayout.setVisibility(View.GONE);
        } else {
            showRecommendedCompany(recommendedCompany, companies, recommendCompanyLayout);
        }
    }

    /**
     * 何もしない終了
     */
    private void cancelSelection() {
        // An empty bundle, so the caller receives RESULT_CANCELED with no extras.
        Bundle data = new Bundle();
        setResult(RESULT_CANCELED, new Intent().putExtras(data));
        finish();
    }

    /**
     * 選択して終了
     */
    private void finishWithCompany(CompanyInfo company) {
        Bundle data = new Bundle();
        // Uses the same key the selection was read from, so the caller can read the result back
        // with that key.
        data.putSerializable("key_selected_company", company);
        setResult(RESULT_OK, new Intent().putExtras(data));
        finish();
    }

    /**
     * おすすめ会社の表示
     */
    private void showRecommendedCompany(final CompanyInfo recommendCompany,
            final ArrayList<CompanyInfo> companies, final LinearLayout recommendCompanyLayout) {
        // Tapping the panel goes to onClick, which returns the recommended company without a
        // confirmation dialog.
        findViewById(R.id.recommend_company_layout).setOnClickListener(this);
        recommendCompanyLayout.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) findViewById(R.id.recommendation_image);

        // Here the logo URL is built by appending the logo name to the url_logo string; a failed
        // load shows the recommend vector icon.
        Glide.with(this)
                .load(getString(R.string.url_logo) + recommendCompany.getLogoImage())
                .apply(RequestOptions.errorOf(
                        VectorDrawableCompat.create(getResources(), R.drawable.ic_recommend_company, null)))
                .into(imageView);

        TextView title = (TextView) findViewById(R.id.recommendation_title);
        title.setText(recommendCompany.getName());

        TextView description = (TextView) findViewById(R.id.recommendation_description);
        description.setText(recommendCompany.getProfile());

        ImageView checkActive = (ImageView) findViewById(R.id.check_active);

        companyItems = wrapCompanyItems(companies);
        // The panel's check icon starts hidden.
        checkActive.setVisibility(View.INVISIBLE);
        companyListView.setAdapter(new CompanyListAdapter(SelectCompanyActivity.this,
                companyItems, selectedCompany));
    }

    @NonNull
    private ArrayList<CarWrapper> wrapCompanyItems(ArrayList<CompanyInfo> companies) {
        HashSet<String> usedCode = new HashSet<>();
        ArrayList<CarWrapper> retList = new ArrayList<>();

        // Wraps every company in input order; duplicates are kept.
        for (CompanyInfo company : companies) {
            retList.add(new CarWrapper(company));
        }
        return retList;
    }

    /**
     * 引数{@code companies}をラップしたリストを生成する。
     */
    @NonNull
    private ArrayList<CarWrapper> wrapCompanyItemList(ArrayList<CompanyInfo> companies) {
        ArrayList<CarWrapper> retList = new ArrayList<>();
        for (CompanyInfo company : companies) {
            retList.add(new CarWrapper(company));
        }
        return retList;
    }

    /**
     * ヘッダの生成
     */
    @NonNull
    private View createHeaderView(boolean isShowChangeCompanyInformation) {
        // Inflated without a parent, because addHeaderView takes ownership of the view.
        View view = getLayoutInflater().inflate(R.layout.layout_select_company_header, null);
        View changeCompanyInformation = view.findViewById(R.id.change_company_information);
        if (isShowChangeCompanyInformation) {
            changeCompanyInformation.setVisibility(View.VISIBLE);
        } else {
            changeCompanyInformation.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // Back never returns a company.
        cancelSelection();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.recommend_company_layout:
            // Any other clicked id is ignored.
            finishWithCompany(recommendedCompany);
            break;
        default:
                break;
        }
    }

    /**
     * 選択処理でのコールバック
     */
    @Subscribe
    public void onClickOkConfirmDialog(CompanyConfirmEvent event) {
        // Reached only for an OK confirmation, while the activity is registered between onStart
        // and onStop.
        finishWithCompany(event.company);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_select_company);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.select_company_activity_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ico_clear);
        }

        loadIntentData();
    }

    /**
     * 選択処理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        ListView lv = (ListView) parent;
        // getItemAtPosition accounts for the header, so the position maps to the right CarWrapper.
        CarWrapper selectedItem = (CarWrapper) lv.getItemAtPosition(position);
        CompanyInfo company = selectedItem.getResult();
        // Car type, coupon and net-pay flags are read from the Intent on each click, and
        // CompanyChangeMessages uses them to decide whether a confirmation is needed.
        CompanyInfo.CarType carType = (CompanyInfo.CarType)
                getIntent().getSerializableExtra("key_car_type");

        boolean isUsingCoupon = getIntent().getBooleanExtra("is_using_coupon", false);
        boolean isUsingNetPay = getIntent().getBooleanExtra("key_is_using_netpay", false);
        CompanyChangeMessages messages = new CompanyChangeMessages(this, company,
                carType, isUsingNetPay, orderType, isUsingCoupon);

        // When confirmation is needed, the dialog's result goes through ConfirmCallback. An OK
        // result becomes a CompanyConfirmEvent handled by onClickOkConfirmDialog, and any other
        // result ends with no event, leaving the list open.
        if (messages.needsConfirmation()) {
            ((MessageDialog.AlertDialogBuilder) new MessageDialog.AlertDialogBuilder()
                .setTitle(getString(R.string.dialog_title_confirm_company_change))
                .setMessage(messages.buildConfirmMessage())
                .setOkButtonText(getString(R.string.dialog_ok))
                .setPositiveButtonText(getString(R.string.dialog_positive_button_label_confirm_company_change))
                .setResultConverter(new CompanyConfirmEvent.ConfirmCallback(company)))
                .show(getSupportFragmentManager());
        } else {
            finishWithCompany(company);
        }
     }

     @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button (shown as a clear icon) cancels the same way as back.
            case android.R.id.home:
                cancelSelection();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart so dialog results can be delivered while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, so events posted while the activity is stopped are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
