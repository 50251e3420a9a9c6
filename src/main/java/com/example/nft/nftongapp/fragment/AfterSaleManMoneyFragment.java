/*
 * Supplies the refund list's parts to AfterSaleListFragment. The constructor passes the layout and
 * the broadcast strings. request builds the paged call. onAnswer hands a successful page to show
 * or toasts the server message. adapter wires row taps to openItem, and open picks the detail
 * screen for the tapped request.
 */
package com.example.nft.nftongapp.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.activity.AfterSaleMoneyDetailsActivity;
import com.example.nft.nftongapp.activity.ApplicationDetailsFinishActivity;
import com.example.nft.nftongapp.adapter.AfterSaleManMoneyAdapter;
import com.example.nft.nftongapp.entity.ReturnRefundlistBean;

import java.util.List;

import rx.Observable;

/**
 * Tab 0 of AfterSaleManagementActivity: the refund requests, paged. Reloads on the local
 * broadcast "after" (tuikuan="tuikuan") that ApplicationDetailsActivity sends.
 */
public class AfterSaleManMoneyFragment extends AfterSaleListFragment<ReturnRefundlistBean, ReturnRefundlistBean.DataBean.ListBean> {

    public AfterSaleManMoneyFragment() {
        super(R.layout.fragment_after_sale_man_money, "tuikuan", "after");
    }

    @Override
    protected Observable<ReturnRefundlistBean> request(Api api, int companyId, int page, int pageSize) {
        return api.getReturnRefundlist(companyId, page, pageSize);
    }

    @Override
    protected void onAnswer(ReturnRefundlistBean bean) {
        // The code is compared as a string and only "200" counts as success; any other code skips
        // show and just toasts the message.
        if (bean.getResult().getCode().equals("200")) {
            show(bean.getData().getList());
        } else {
            Toast.makeText(getActivity(), bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected RecyclerView.Adapter adapter(List<ReturnRefundlistBean.DataBean.ListBean> datas) {
        AfterSaleManMoneyAdapter mAdapter = new AfterSaleManMoneyAdapter(datas, getActivity());
        // Row taps go to the base class's openItem listener rather than to a listener built here.
        mAdapter.setOnItemClickLitener(openItem);
        return mAdapter;
    }

    @Override
    protected void open(ReturnRefundlistBean.DataBean.ListBean item) {
        // A request still to handle opens the refund handling screen; a handled one, its record.
        Intent intent = new Intent(getActivity(), "1".equals(item.getStatus())
                ? AfterSaleMoneyDetailsActivity.class : ApplicationDetailsFinishActivity.class);
        // Both possible target screens receive the request's id under the key "id".
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }
}
