/*
 * Shows one product passed in by the previous screen: its name as heading and title, a cached
 * large image, a four-section HTML description and a tappable underlined link. getData reads the
 * views that findViews looked up, so findViews must run first. A tap on the link opens it with
 * ACTION_VIEW, and a tap on the return button closes the screen.
 */
package com.dornevio.customer.pec.ui.activity.selfcheck;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.Product;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductDetailActivity extends BaseActivity {
    private ImageView btn_return;
    private DisplayImageOptions options;
    private ImageView iv_productImg;
    private TextView tv_productName;
    private TextView tv_proqduct_description;
    private TextView tv_title;
    private Product product;
    private TextView tv_productUrl;

    @Override
    protected void findViews() {
        tv_productName = (TextView) findViewById(R.id.tv_productName);
        tv_proqduct_description = (TextView) findViewById(R.id.tv_product_description);
        iv_productImg = (ImageView) findViewById(R.id.iv_productImg);
        btn_return = (ImageView) findViewById(R.id.btn_return);
        tv_title = (TextView) findViewById(R.id.txt_title);
        tv_productUrl = (TextView) findViewById(R.id.tv_productUrl);
        // Sets the paint flags to 8, Paint.UNDERLINE_TEXT_FLAG, so the link text is drawn
        // underlined.
        tv_productUrl.getPaint().setFlags(8); 
        
        // Images are cached in memory and on disk and rotated by their EXIF data.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)  
                .cacheOnDisk(true).considerExifParams(true) 
                .build();
    }

    @Override
    protected void setListener() {
        btn_return.setOnClickListener(this);
        tv_productUrl.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // Expects the caller to put a Bundle under "bundle" holding the Product under "Product",
        // as ProductListActivity does.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        product = (Product) bundle.getSerializable("Product");
        tv_productName.setText(product.getMpName());
        tv_title.setText(product.getMpName());
        ImageLoader.getInstance().displayImage(product.getBigImagPath(), iv_productImg,options); 
        // Each section ends with two line breaks, so the sections are separated by a blank line.
        String natureFlavorMeridian = product.getNatureFlavorMeridian()+"<br/><br/>";
        String usageDosage = product.getUsageDosage()+"<br/><br/>";
        String storage = product.getStorage()+"<br/><br/>";
        String functionsIndications = product.getFunctionsIndications()+"<br/><br/>";
        // Each bold label is followed by four non-breaking spaces; the storage label is padded
        // inside with non-breaking spaces so it lines up with the longer labels.
        tv_proqduct_description.setText(Html.fromHtml("<b>[性味与归经]</b>&nbsp;&nbsp;&nbsp;&nbsp;"+natureFlavorMeridian+"<b>[用法与用量]</b>&nbsp;&nbsp;&nbsp;&nbsp;"+usageDosage+"<b>[贮&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;藏]</b>&nbsp;&nbsp;&nbsp;&nbsp;"+storage+"<b>[功能与主治]</b>&nbsp;&nbsp;&nbsp;&nbsp;"+functionsIndications));
    }

    @Override
    protected int loadView() {
        return R.layout.activity_selfcheck_product_detail;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
        case R.id.btn_return:
            finish();
            break;

        case R.id.tv_productUrl:
            // An empty or null link makes the tap do nothing.
            if (TextUtils.isEmpty(product.getProductLinks())) {
                break;
            }
            Intent intent = new Intent();       
            intent.setAction("android.intent.action.VIEW");      
            // The link is handed to ACTION_VIEW as is. If no installed app can open it,
            // nothing is opened.
            Uri content_url = Uri.parse(product.getProductLinks());   
            intent.setData(content_url);  
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            
            break;
        default:
            break;
        }
    }
}
