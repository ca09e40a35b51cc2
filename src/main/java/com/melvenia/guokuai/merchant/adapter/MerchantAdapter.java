/*
 * Binds each MerchantBean to an item_merchant row in a list shown by NearbyMerchantActivity. Each
 * row gets an avatar thumbnail, the company name or a masked phone number, the area and address,
 * an optional badge and a follow toggle. The signed-in user is loaded once in the constructor and
 * reloaded by refreshUserInfo, which rebinds every row. That user decides whether the follow
 * button is shown. Row taps go back to the activity's viewContact, and follow-button taps go to
 * its follow.
 */
package com.melvenia.guokuai.merchant.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.merchant.activity.NearbyMerchantActivity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.util.CommonUtils;
import app.util.ScreenUtils;

import java.util.List;

public class MerchantAdapter extends SuperBaseAdapter<MerchantBean> {
    public NearbyMerchantActivity activity;
    /**
     * Pixel value of 43dp, computed once and passed as the size to buildJpgThumbUrl for every
     * avatar.
     */
    public int avatarSize;
    /**
     * Snapshot of the stored user and may be null, in which case every row shows the follow
     * button; it is replaced only by refreshUserInfo.
     */
    public UserInfoBean userInfo;

    public MerchantAdapter(NearbyMerchantActivity activity, List<MerchantBean> list){
        super(activity,list);
        this.activity = activity;
        avatarSize = ScreenUtils.getInstance().dpToPx(activity, 43);
        userInfo = CommonUtils.loadUserInfo();
    }

    @Override
    public int getItemViewLayoutId(int position, MerchantBean item) {
        return R.layout.item_merchant;
    }

    @Override
    public void convert(BaseViewHolder holder, MerchantBean item, int position) {
        holder.setImageUrl(R.id.sdv_image, CommonUtils.buildJpgThumbUrl(item.getHead(), avatarSize),R.mipmap.ico_headportrait)
                .setText(R.id.tv_name, CommonUtils.safeTrim(item.getCompany()))
                .setText(R.id.tv_area, CommonUtils.simplifyRange(item.getResidence()))
                .setText(R.id.tv_address, CommonUtils.safeTrim(item.getAddr()));

        // The name was already set via safeTrim above; when the company is null or empty it is
        // overwritten here with the masked mobile number.
        if(TextUtils.isEmpty(item.getCompany())){
            holder.setText(R.id.tv_name, CommonUtils.maskPhone(item.getMobileno()));
        }

        // Agent wins over secured: an item with both flags "1" shows the franchisee icon. Flags
        // are trimmed first, so " 1" also counts. Both branches set visibility explicitly because
        // a recycled row keeps the previous item's state.
        if(CommonUtils.safeTrim(item.getIsAgent()).equals("1") || CommonUtils.safeTrim(item.getIsSecured()).equals("1")){
            holder.setVisible(R.id.iv_flag,true);
            if(CommonUtils.safeTrim(item.getIsAgent()).equals("1")){
                holder.setImageResource(R.id.iv_flag,R.mipmap.ico_franchisee);
            } else {
                holder.setImageResource(R.id.iv_flag,R.mipmap.ico_certified_merchant);
            }
        } else {
            holder.setVisible(R.id.iv_flag,false);
        }

        // The label and the top drawable change together; passing 0 for the other three sides
        // clears any drawables there.
        if(CommonUtils.safeTrim(item.getIsCollect()).equals("1")){
            holder.setText(R.id.tv_follow,R.string.followed);
            ((TextView)holder.getView(R.id.tv_follow)).setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ico_follow_hl,0,0);
        } else {
            holder.setText(R.id.tv_follow,R.string.follow);
            ((TextView)holder.getView(R.id.tv_follow)).setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ico_follow,0,0);
        }

        // The trimmed user id is compared with the merchant id; on the row whose id equals it, the
        // follow button is hidden.
        if(userInfo!=null && CommonUtils.safeTrim(userInfo.getUserId()).equals(item.getId())){
            holder.setVisible(R.id.tv_follow,false);
        } else {
            holder.setVisible(R.id.tv_follow,true);
        }

        // Listeners are reattached on every bind so they capture this row's current item; the
        // finishing check stops taps from reaching an activity that is closing.
        holder.setOnClickListener(R.id.ll_root, v -> {
            if(activity!=null && !activity.isFinishing()){
                activity.viewContact(item);
            }
        });
        holder.getView(R.id.tv_follow).setOnClickListener(v->{
            if(activity!=null && !activity.isFinishing()){
                // position is the value captured at this bind, not looked up at tap time.
                activity.follow(item,position);
            }
        });
    }

    /**
     * Rereads the stored user and rebinds all rows so the follow-button check at each row uses the
     * new value.
     */
    public void refreshUserInfo(){
        userInfo = CommonUtils.loadUserInfo();
        notifyDataSetChanged();
    }
}
