/*
 * Pages through customer testimonials, one inflated slide per entry. instantiateItem sizes the
 * details band, the profile picture and the story text from the screen size read in the
 * constructor. It then fills the texts, treating null values as empty, and adds the slide to the
 * container itself. The slide view is also the page key: isViewFromObject compares it by identity
 * and destroyItem removes it.
 */
package com.drareno.welvolio.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drareno.welvolio.R;
import com.drareno.welvolio.RoundedImageView;
import com.drareno.welvolio.utils.Utils;

import welvolio.CustomerTestimonials;

import java.util.List;

public class TestimonialsAdapter extends PagerAdapter {
    private Activity mActivity;
    private LayoutInflater inflater;
    private List<CustomerTestimonials> allCustomerTestimonials;
    /**
     * Screen width and height in pixels, read once; every slide is laid out from these values.
     */
    private int frame_width, frame_height;


    public TestimonialsAdapter(Activity activity, List<CustomerTestimonials> allTestimonialsFromServer) {
        this.mActivity = activity;
        this.allCustomerTestimonials = allTestimonialsFromServer;

        this.frame_height = Utils.getScreenHeight(mActivity);
        this.frame_width = Utils.getScreenWidth(mActivity);
    }

    @Override
    public int getCount() {
        return allCustomerTestimonials.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated against the container with attachToRoot false; the view is added by hand just
        // before it is returned.
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewLayout = inflater.inflate(R.layout.testimonial_screen_slide, container, false);

        //get the instance of views from the inflated layout
        RelativeLayout custDetailsLayout = (RelativeLayout) viewLayout.findViewById(R.id.textLayout);
        RoundedImageView custImage = (RoundedImageView) viewLayout.findViewById(R.id.cust_image);
        TextView testimonialText = (TextView) viewLayout.findViewById(R.id.testimonial_text);
        TextView custName = (TextView) viewLayout.findViewById(R.id.cust_name);
        TextView custMembershipPlan = (TextView) viewLayout.findViewById(R.id.cust_membership_plan);

        ViewGroup.LayoutParams mainLayoutParams = custDetailsLayout.getLayoutParams();
        // A square picture a quarter of the screen width on each side, for example 270 px on a
        // 1080 px wide screen.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(this.frame_width / 4, this.frame_width / 4);
        RelativeLayout.LayoutParams testimonialParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Calculate margins according to screen.
        int mainLayoutHeight = this.frame_height / 3;
        // Example for a 1920 px tall screen: the band height is 640, the image top margin is 320 +
        // 128 = 448, and the story top margin is 640 + 160 = 800.
        int imageTopMargin = (mainLayoutHeight / 2) + (mainLayoutHeight / 5);
        int testimonialTopMargin = (this.frame_height / 3) + (mainLayoutHeight / 4);

        mainLayoutParams.width = this.frame_width;
        mainLayoutParams.height = mainLayoutHeight;

        imageParams.width = this.frame_width / 4;
        imageParams.height = this.frame_width / 4;
        imageParams.setMargins(0, imageTopMargin, 0, 0);

        testimonialParams.setMargins(0, testimonialTopMargin, 0, 0);

        custImage.setLayoutParams(imageParams);
        custDetailsLayout.setLayoutParams(mainLayoutParams);
        custDetailsLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.testimonial_bg_color));
        testimonialText.setLayoutParams(testimonialParams);

        // A missing picture becomes "", which is not a valid URL, so the default testimonial image
        // is used.
        String icon_url = (allCustomerTestimonials.get(position).getSmall_profile_pic() == null) ? "" :
                allCustomerTestimonials.get(position).getSmall_profile_pic();

        if (icon_url.isEmpty()) {
            custImage.setImageResource(R.drawable.default_testimonials_image);
        }

        if (URLUtil.isValidUrl(icon_url)) {
            custImage.setImageUrl(icon_url, R.drawable.loading, R.drawable.default_testimonials_image, null);
        } else {
            custImage.setImageResource(R.drawable.default_testimonials_image);
        }

        // Customer Details
        String first_name = (allCustomerTestimonials.get(position).getCustomer__first_name() == null) ?
                "" : allCustomerTestimonials.get(position).getCustomer__first_name();
        String last_name = (allCustomerTestimonials.get(position).getCustomer__last_name() == null) ?
                "" : allCustomerTestimonials.get(position).getCustomer__last_name();
        String story = (allCustomerTestimonials.get(position).getStory() == null) ?
                "" : allCustomerTestimonials.get(position).getStory();
        String memberPlan = (allCustomerTestimonials.get(position).getCustomer_member_plan() == null) ?
                "" : allCustomerTestimonials.get(position).getCustomer_member_plan();


        // The name is shown when either part is present; with only a last name, the bold text
        // starts with a space, and fields left empty keep the layout's own text.
        if (!first_name.equals("") || !last_name.equals("")) {
            custName.setText(Html.fromHtml("<b>" + first_name + " " + last_name + "</b>"));
        }

        if (!memberPlan.equals("")) {
            custMembershipPlan.setText("Membership Plan: " + memberPlan);
        }

        if (!story.equals("")) {
            // The story is wrapped in quotation marks, with a space inside each mark.
            testimonialText.setText("\" " + story + " \"");
        }

        // Logs the slide's values at info level each time a page is built.
        Log.i("GymMobile", "from Adapter first_name: " + first_name + " "
                + " memberPlan: " + memberPlan +
                " story: " + story +
                " icon_url: " + icon_url
        );

        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the slide layout's root must be a
        // ScrollView or this cast throws ClassCastException.
        container.removeView((ScrollView) object);
    }
}
