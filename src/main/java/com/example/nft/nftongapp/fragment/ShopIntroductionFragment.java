/*
 * Loads the shop introduction for the company id saved in preferences once, when the view is
 * created, and shows its description and banner image. initView looks up the two views and then
 * starts the request, whose callbacks run on the main thread and fill those views. The request's
 * Subscription is kept so onDestroyView can pass it to LoadingUtil.cancel. A non-200 result shows
 * the server message in a toast, and a failed request shows the exception message.
 */
package com.example.nft.nftongapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.Api;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.RXretrofit.RetrofitProvider;
import com.example.nft.nftongapp.entity.ShopIntroduceBean;
import com.example.nft.nftongapp.util.LoadingUtil;
import com.example.nft.nftongapp.util.SpUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description:店铺介绍页面
 */
public class ShopIntroductionFragment extends Fragment {
    private View  contentView;
    private ImageView iv_bg;
    private TextView  tv_content;
    private  ViewPager vp_Coupon;
    private TabLayout table_layout;
    private  ViewPager vp_pager;
    private String companyId;
    /**
     * Kept from getData so onDestroyView can cancel the request along with the view.
     */
    private Subscription subscription;

    public ShopIntroductionFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView= inflater.inflate(R.layout.fragment_shop_introduction, null);
        initView();
        return contentView;
    }

    private void initView() {
        tv_content = contentView.findViewById(R.id.tv_content);
        iv_bg = contentView.findViewById(R.id.iv_bg);
        // Called after the views are found, because the response handler writes into tv_content
        // and iv_bg.
        getData();
    }

    private void getData() {
        LoadingUtil.createLoadingDialog(getActivity(), "加载中...");
        Api api = RetrofitProvider.get().create(Api.class);
        // The id is parsed with Integer.parseInt, so the stored value must be a decimal integer
        // string.
        companyId=SpUtils.getString(getActivity(),"Overall_companyId",null);
        subscription = api.getShopIntroduce(Integer.parseInt(companyId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopIntroduceBean>() {
                    @Override
                    public void onCompleted() {

                        LoadingUtil.closeDialog();
                        Log.e("login", "=onCompleted===");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null exception message into the text "null"
                        // instead of passing null to the toast.
                        Toast.makeText(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                        LoadingUtil.closeDialog();
                        Log.e("login", "=onError===" + e);
                    }

                    @Override
                    public void onNext(ShopIntroduceBean bean) {
                        Log.e("login", bean.getResult().toString() + "+++" + bean.getData().toString());
                        // The dialog is closed here only on success; for other codes it stays open
                        // until onCompleted closes it.
                        if (bean.getResult().getCode().equals("200")) {//成功
                            LoadingUtil.closeDialog();
                            // A null description keeps whatever text the layout already has.
                            if (bean.getData().getDescription() != null) {
                                tv_content.setText(bean.getData().getDescription());
                            }
                            if (bean.getData().getBanner()!=null){
                                // The banner value is a path appended to Conts.PHOTO_URL; if the
                                // image fails to load, Glide shows the head_portrait mipmap
                                // instead.
                                Glide.with(getActivity())
                                        .load(Conts.PHOTO_URL + bean.getData().getBanner())
                                        .error(R.mipmap.head_portrait)
                                        .into(iv_bg);
                            }
                        } else {//失败
                            Toast.makeText(getActivity(), bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so no callback runs against views that are being torn down.
        LoadingUtil.cancel(subscription);
        super.onDestroyView();
    }

}
