/*
 * Reads the item id from the starting intent and fetches the item once on creation. On a "200"
 * answer it fills the text views and builds three lists from the reply: a horizontal strip of
 * square show images, the SKU rows and the full-width description images. Each list gets a new
 * adapter on every successful load, fed with an empty list when the reply lacks that part. Image
 * names become urls by prefixing Conts.PHOTO_URL, and Glide shows an error picture when a load
 * fails. The back arrow is the only handled click.
 */
package com.example.nft.nftongapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.nft.nftongapp.BaseActivity;
import com.example.nft.nftongapp.Conts;
import com.example.nft.nftongapp.R;
import com.example.nft.nftongapp.entity.ItemToupdateBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Read-only details of one commodity of the management lists, started with the item's "id":
 * title, brand, name, SKUs with price and stock, show images, description and description images,
 * as getItemToupdate returns them.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_sale_name, tv_brand, tv_name, tv_description;
    private RecyclerView rv_show, rv_sku, rv_describe;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        // The extra must hold a decimal integer, since getData passes it through Integer.parseInt.
        id = getIntent().getStringExtra("id");
        initView();
        getData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_sale_name = (TextView) findViewById(R.id.tv_sale_name);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_description = (TextView) findViewById(R.id.tv_description);
        rv_show = (RecyclerView) findViewById(R.id.rv_show);
        // The show images scroll sideways in one row; the two lists below are vertical.
        rv_show.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_sku = (RecyclerView) findViewById(R.id.rv_sku);
        rv_sku.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, this list takes no part in nested scroll handling and moves
        // only with its parent.
        rv_sku.setNestedScrollingEnabled(false);
        rv_describe = (RecyclerView) findViewById(R.id.rv_describe);
        rv_describe.setLayoutManager(new LinearLayoutManager(this));
        rv_describe.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getData() {
        showLoading();
        // The loading dialog opened above is closed in each of the three callbacks, so whichever
        // one ends the call closes it.
        getApi().getItemToupdate(Integer.parseInt(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ItemToupdateBean>() {
                    @Override
                    public void onCompleted() {
                        dimissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dimissLoading();
                        shortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ItemToupdateBean bean) {
                        dimissLoading();
                        // A code other than "200" leaves the views empty and shows the server's
                        // message.
                        if (bean.getResult().getCode().equals("200")) {
                            show(bean.getData());
                        } else {
                            shortToast(bean.getResult().getMessage());
                        }
                    }
                });
    }

    private void show(ItemToupdateBean.DataBean data) {
        // A reply without data leaves the screen as laid out, with no adapters set.
        if (data == null) {
            return;
        }
        tv_sale_name.setText(data.getSaleName());
        // text() turns null into "", since string concatenation would otherwise print "品牌:null".
        tv_brand.setText("品牌:" + text(data.getBrand()));
        tv_name.setText("名称:" + text(data.getName()));
        tv_description.setText(data.getDescription());

        // Only the image names are kept; a null list gives an empty adapter rather than none.
        List<String> showImgs = new ArrayList<>();
        if (data.getShowList() != null) {
            for (ItemToupdateBean.DataBean.ShowList img : data.getShowList()) {
                showImgs.add(img.getImg());
            }
        }
        // true makes each cell a 120 dp square for the sideways strip.
        rv_show.setAdapter(new ImgAdapter(showImgs, true));

        List<String> describeImgs = new ArrayList<>();
        if (data.getDescribeList() != null) {
            for (ItemToupdateBean.DataBean.DescribeList img : data.getDescribeList()) {
                describeImgs.add(img.getImg());
            }
        }
        rv_describe.setAdapter(new ImgAdapter(describeImgs, false));

        // The SKU entities are passed as they are; a null list becomes an empty one, so
        // getItemCount never meets null.
        List<ItemToupdateBean.DataBean.SkuList> skus = data.getSkuList() == null
                ? new ArrayList<ItemToupdateBean.DataBean.SkuList>() : data.getSkuList();
        rv_sku.setAdapter(new SkuAdapter(skus));
    }

    /**
     * Null-safe text for labels: null becomes "" and any other string is returned unchanged.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * One row per SKU of the reply, in the server's order, showing its norms, price, stock and
     * weights.
     */
    private class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.SkuHolder> {
        private List<ItemToupdateBean.DataBean.SkuList> datas;

        SkuAdapter(List<ItemToupdateBean.DataBean.SkuList> datas) {
            this.datas = datas;
        }

        @Override
        public SkuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comm_item_goods_sku, parent, false);
            return new SkuHolder(view);
        }

        @Override
        public void onBindViewHolder(SkuHolder holder, int position) {
            ItemToupdateBean.DataBean.SkuList sku = datas.get(position);
            holder.tv_norms.setText(text(sku.getNorms()));
            holder.tv_price.setText("¥" + text(sku.getPrice()));
            holder.tv_stock.setText("库存:" + text(sku.getStock()));
            // For net "1.5" and gross "2" this reads "净重1.5kg  毛重2kg"; a missing weight leaves
            // just the unit.
            holder.tv_weight.setText("净重" + text(sku.getNetWeight()) + "kg  毛重" + text(sku.getGrossWeight()) + "kg");
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class SkuHolder extends RecyclerView.ViewHolder {
            TextView tv_norms, tv_price, tv_stock, tv_weight;

            SkuHolder(View itemView) {
                super(itemView);
                tv_norms = (TextView) itemView.findViewById(R.id.tv_norms);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_stock = (TextView) itemView.findViewById(R.id.tv_stock);
                tv_weight = (TextView) itemView.findViewById(R.id.tv_weight);
            }
        }
    }

    /**
     * Shows image names from the reply as pictures; the flag decides whether cells keep the
     * layout's size or are forced square.
     */
    private class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.ImgHolder> {
        private List<String> imgs;
        private boolean thumbnail;

        ImgAdapter(List<String> imgs, boolean thumbnail) {
            this.imgs = imgs;
            this.thumbnail = thumbnail;
        }

        @Override
        public ImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comm_item_details_img, parent, false);
            // The inflated root's layout params are overwritten, so both sides get the same pixel
            // size, for example 240 px on a density-2.0 screen.
            if (thumbnail) {
                int size = dp(parent.getContext(), 120);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = size;
                lp.height = size;
                view.setLayoutParams(lp);
            }
            return new ImgHolder(view);
        }

        @Override
        public void onBindViewHolder(ImgHolder holder, int position) {
            // A null name starts no load.
            if (imgs.get(position) != null) {
                Glide.with(GoodsDetailsActivity.this).load(Conts.PHOTO_URL + imgs.get(position))
                        .error(R.mipmap.error_img).into(holder.iv_img);
            }
        }

        @Override
        public int getItemCount() {
            return imgs.size();
        }

        class ImgHolder extends RecyclerView.ViewHolder {
            ImageView iv_img;

            ImgHolder(View itemView) {
                super(itemView);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            }
        }
    }

    /**
     * Converts dp to pixels with the screen density and truncates, so 120 dp at density 1.5 is
     * 180.0, returned as 180.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
