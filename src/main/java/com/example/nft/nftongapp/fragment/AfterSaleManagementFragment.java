/*
 * Supplies the goods-return list to AfterSaleListFragment. request builds the paged call, and
 * onAnswer shows a successful page or toasts the server message. A tapped row's status string is
 * routed through target to one of four screens. For status "3", open also works out the refund
 * still owed, the amount minus the extra charge, and passes both values on.
 */
package com.example.nft.nftongapp.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.activity.AfterSaleReturnsDetailsActivity;
import com.example.nft.nftongapp.activity.AfterSaleReturnsDetailsReceivActivity;
import com.example.nft.nftongapp.activity.AppliDetailsFinishReturnActivity;
import com.example.nft.nftongapp.activity.AppliDetailsNoFinishReturnActivity;
import com.example.nft.nftongapp.adapter.AfterSaleManagementAdapter;
import com.example.nft.nftongapp.entity.ReturnReturnItemListBean;

import java.text.DecimalFormat;
import java.util.List;

import rx.Observable;

/**
 * Tab 1 of AfterSaleManagementActivity: the goods-return requests, paged. Reloads on the local
 * broadcasts "afterhuo" (ApplicationDetailsActivity) and "afterSale" (AfterSaleReturnsDetailsActivity),
 * both with tuihuo="tuihuo".
 */
public class AfterSaleManagementFragment extends AfterSaleListFragment<ReturnReturnItemListBean, ReturnReturnItemListBean.DataBean.ListBean> {

    public AfterSaleManagementFragment() {
        super(R.layout.fragment_after_sale_management, "tuihuo", "afterhuo", "afterSale");
    }

    @Override
    protected Observable<ReturnReturnItemListBean> request(Api api, int companyId, int page, int pageSize) {
        return api.getReturnReturnItemList(companyId, page, pageSize);
    }

    @Override
    protected void onAnswer(ReturnReturnItemListBean bean) {
        // Only the string "200" is success; anything else leaves show uncalled and toasts the
        // server message.
        if (bean.getResult().getCode().equals("200")) {
            show(bean.getData().getList());
        } else {
            Toast.makeText(getActivity(), bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected RecyclerView.Adapter adapter(List<ReturnReturnItemListBean.DataBean.ListBean> datas) {
        AfterSaleManagementAdapter mAdapter = new AfterSaleManagementAdapter(datas, getActivity());
        // Row taps go to the base class's openItem listener.
        mAdapter.setOnItemClickLitener(openItem);
        return mAdapter;
    }

    /** 1 asked: the handling screen; 2 agreed: the in-progress screen; 3 goods sent back: the receipt screen; else the record. */
    private static Class<?> target(String status) {
        if ("1".equals(status)) return AfterSaleReturnsDetailsActivity.class;
        if ("2".equals(status)) return AppliDetailsNoFinishReturnActivity.class;
        if ("3".equals(status)) return AfterSaleReturnsDetailsReceivActivity.class;
        // Any other status, including null or an unknown value, falls through to the
        // finished-record screen, since "x".equals(null) is false.
        return AppliDetailsFinishReturnActivity.class;
    }

    @Override
    protected void open(ReturnReturnItemListBean.DataBean.ListBean item) {
        Intent intent = new Intent(getActivity(), target(item.getStatus()));
        intent.putExtra("id", item.getId());
        // Only status "3" gets the money extras; every other screen gets just the id.
        if ("3".equals(item.getStatus())) {
            // The goods are on the way back: the receipt screen shows the extra fee and the refund left.
            double refund = Double.parseDouble(item.getAmount()) - Double.parseDouble(item.getExtraCharge());
            intent.putExtra("surcharge", item.getExtraCharge());
            // The pattern keeps at least one integer digit and exactly two decimals, so 87.5 is
            // sent as "87.50"; the surcharge goes out as its raw string, unformatted.
            intent.putExtra("jine", new DecimalFormat("###0.00").format(refund));
        }
        startActivity(intent);
    }
}
