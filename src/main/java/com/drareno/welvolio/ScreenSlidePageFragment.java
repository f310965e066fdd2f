/*
 * Builds one page of a slide pager that shows a message above an image sized from the screen
 * dimensions passed in. The create factory packs every display value into the arguments Bundle,
 * onCreate unpacks them into fields, and onCreateView reads those fields to set the text, size the
 * image view and pick either a remote image load or a bundled drawable. The arguments must be set
 * through create before the fragment is attached, since onCreate reads them with no null check.
 */
package com.drareno.welvolio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.drareno.welvolio.utils.Utils;
import com.loopj.android.image.SmartImageView;

public class ScreenSlidePageFragment extends Fragment {

    /**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "page";

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
     */
    private int mPageNumber;
    private int reqWidth;
    private int reqHeight;
    private String icon_url;
    private Integer image_width,image_height;
    private String message, title,screen_type;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static ScreenSlidePageFragment create(int reqWidth, int reqHeight,int pageNumber, String title, String message, String icon_url,Integer image_height,Integer image_width,String sreen_type) {
        // image_height and image_width are unboxed by putInt, so passing null for either throws
        // NullPointerException. sreen_type is stored under the screen_type key that onCreate reads
        // back.
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt("reqWidth", reqWidth);
        args.putInt("reqHeight", reqHeight);
        args.putInt(ARG_PAGE, pageNumber);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("icon_url", icon_url);
        args.putString("screen_type", sreen_type);
        args.putInt("image_height", image_height);
        args.putInt("image_width", image_width);
        fragment.setArguments(args);
        return fragment;
    }

    public ScreenSlidePageFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keys here must match the ones written in create. A missing key yields null for strings
        // and 0 for ints, and a null screen_type then fails at the equals call in onCreateView.
        Bundle args = getArguments();
        title = args.getString("title");
        message = args.getString("message");
        icon_url = args.getString("icon_url");
        screen_type=args.getString("screen_type");
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);
        reqHeight = getArguments().getInt("reqHeight");
        reqWidth = getArguments().getInt("reqWidth");
        image_height=getArguments().getInt("image_height");
        image_width=getArguments().getInt("image_width");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the page layout containing the detail text and image.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
        TextView tv_detail_text=(TextView) rootView.findViewById(R.id.detail_text);
        tv_detail_text.setText(message);
        SmartImageView siv = (SmartImageView) rootView.findViewById(R.id.my_image);
        ViewGroup.LayoutParams tipsOfferImageParams = siv.getLayoutParams();
        tipsOfferImageParams.width = reqWidth;
        // The image takes half of the screen height left after removing one eleventh. With
        // reqHeight 1100 that is 1100 - 100 = 1000, then 500, and integer division truncates at
        // both steps.
        int imageFinalHeight=reqHeight-(reqHeight/11);
        imageFinalHeight=imageFinalHeight/2;
        tipsOfferImageParams.height = imageFinalHeight;
        siv.setLayoutParams(tipsOfferImageParams);
        // A remote image is requested only when URLUtil accepts the URL and the target height and
        // width are non-zero. Otherwise a bundled drawable is set directly.
        if(URLUtil.isValidUrl(icon_url) && imageFinalHeight!=0 && reqWidth!=0) {
            // Any screen_type other than "tips", including an empty one, falls to the offer1
            // drawables.
            if (screen_type.equals("tips")) {
                // When the source image's dimensions are known, a sample size from
                // Utils.calculateInSampleSize is passed to the load, computed from those
                // dimensions and the target height and width. A zero for either dimension uses the
                // call without it.
                if (image_height!=0 && image_width!=0){
                    siv.setImageUrl(icon_url, R.drawable.loading, R.drawable.tip, null, Utils.calculateInSampleSize(image_height, image_width,imageFinalHeight,reqWidth));
                }else{
                    siv.setImageUrl(icon_url, R.drawable.loading, R.drawable.tip, null);
                }
            }else{
                if (image_height!=0 && image_width!=0){
                    siv.setImageUrl(icon_url, R.drawable.loading, R.drawable.offer1, null, Utils.calculateInSampleSize(image_height, image_width,imageFinalHeight,reqWidth));
                }else{
                    siv.setImageUrl(icon_url, R.drawable.loading, R.drawable.offer1, null);
                }
            }
        }else{
            if (screen_type.equals("tips")) {
                siv.setImageResource(R.drawable.tip);
            }else{
                siv.setImageResource(R.drawable.offer1);
            }
        }
        return rootView;
    }

    /**
     * Returns the page number represented by this fragment object.
     */
    public int getPageNumber() {
        return mPageNumber;
    }
}
