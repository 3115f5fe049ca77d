/*
 * One page of a five-page walkthrough, selected by a page number carried in the fragment
 * arguments. newInstance stores that number, onCreate reads it back, and onCreateView binds the
 * views before handing off to setearVistasFragments. That method maps page 0–4 to its default
 * title, subtitle, bundled drawable and slider order 1–5, then calls setImageViewSlider.
 * setImageViewSlider prefers a CMS response cached in preferences: a matching slider supplies a
 * remote image sized to the current drawable, plus its own text. Without that cache, Picasso shows
 * the bundled drawable. Tapping continue or skip opens StartActivity and finishes the host
 * activity.
 */
package com.android.kipling.app.presentacion.ui.fragment.wizard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.imagecms.AppRequestRestReq;
import com.android.kipling.app.data.rest.imagecms.appResponse.AppResponseDto;
import com.android.kipling.app.data.rest.imagecms.appResponse.SliderAppresponseDto;
import com.android.kipling.app.presentacion.ui.activitys.StartActivity;
import com.android.kipling.framework.util.UtilPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

public class WalkthroughFragment extends Fragment implements View.OnClickListener{

    /**
     * Argument key shared by newInstance and onCreate, so both ends must use this constant.
     */
    private static final String NRO_FRAGMENT = "nro_fragment";
    protected Button btnNext;

    private TextView lblTitulo;
    private TextView lblSubTitulo;
    private ImageView imgView;
    private TextView txtSkip;

    /**
     * Stays 0 when no arguments were supplied, which shows the first page.
     */
    private int nroFragment;

    /**
     * The framework re-creates fragments through this public no-argument constructor. The page
     * number therefore has to come from the arguments, not from constructor parameters.
     */
    public WalkthroughFragment(){

    }

    public static WalkthroughFragment newInstance(int nroFragment) {
        WalkthroughFragment f = new WalkthroughFragment();

        // Supply nroFragment input as an argument.
        Bundle args = new Bundle();
        args.putInt(NRO_FRAGMENT, nroFragment);
        f.setArguments(args);

        return f;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading the number in onCreate means it is set before onCreateView calls
        // setearVistasFragments.
        if (getArguments() != null) {
            nroFragment = getArguments().getInt(NRO_FRAGMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_walkthrough, container, false);

        // Title & subtitle
        lblTitulo = rootView.findViewById(R.id.fragment_walkthrough_title);
        lblSubTitulo = rootView.findViewById(R.id.fragment_walkthrough_subtitle);

        imgView = rootView.findViewById(R.id.fragment_walkthrough_image_view);
        btnNext = rootView.findViewById(R.id.fragment_walkthrough_btn_continue);
        // The same fragment listens to both the continue button and the skip text; onClick tells
        // them apart by view id.
        btnNext.setOnClickListener(this);

        txtSkip = rootView.findViewById(R.id.fragment_walkthrough_txt_skipe);
        txtSkip.setOnClickListener(this);

        // Must run after every findViewById above, because setImageViewSlider writes to lblTitulo,
        // lblSubTitulo and imgView, and page five changes btnNext and txtSkip.
        setearVistasFragments(rootView);

        return rootView;
    }

    private void setImageViewSlider(Context context, ImageView imageView, int idDb, int order, String titulo , String subtitulo){
        String urlImage;
        // Reads the CMS response cached under "cms_image". When this yields null, the bundled
        // drawable and string resources are used instead.
        AppResponseDto object = UtilPreferences.getObject("cms_image", AppResponseDto.class);
        int imageId = 0;
        if (object != null){

            // Compares each slider's order string, parsed with Integer.valueOf, against the
            // requested order. If several sliders share an order, the last one's text wins.
            for(SliderAppresponseDto slider : object.getData().getSlider())
            {
                if ( Integer.valueOf(slider.getOrder()) == order)
                {
                    imageId = Integer.valueOf(slider.getImageId());


                    // The remote image is sized to the intrinsic size of the drawable already in
                    // the view. For example, a 600×400 drawable leads to getUrlImage(600, 400,
                    // imageId). If the view has no drawable, no remote image loads, but the
                    // slider's text is still used.
                    if (imageView.getDrawable() != null)
                    {
                        int width = imageView.getDrawable().getIntrinsicWidth();
                        int height = imageView.getDrawable().getIntrinsicHeight();
                        urlImage = AppRequestRestReq.getUrlImage(width, height, imageId);

                        // The bundled drawable idDb is shown while loading. The result is cached
                        // in memory and on disk, so revisiting a page reuses it.
                        ImageLoader.getInstance().displayImage(urlImage, imageView, new DisplayImageOptions.Builder().cacheInMemory(true)
                                .cacheOnDisk(true).resetViewBeforeLoading(true)
                                .showImageOnLoading(idDb)
                                .build());
                    }
                    // Only the local parameters are reassigned, so the CMS text replaces the
                    // string resources for this display alone.
                    titulo = slider.getTitle();
                    subtitulo = slider.getDescription();
                }
            }


        }else
        {
            // fit() sizes the image to the view's measured bounds, and centerCrop() fills those
            // bounds, trimming any overflow.
            Picasso.with(context).load(idDb)
                    .fit().centerCrop()
                    .noFade()
                    .into(imageView);

        }
        lblTitulo.setText(titulo);
        // The subtitle is parsed as HTML, so markup in either the resource or the CMS description
        // is rendered.
        lblSubTitulo.setText(Html.fromHtml(subtitulo));


    }

    private void setearVistasFragments(View v) {
        // Page index n maps to slider order n + 1; for example, page 2 asks for order 3 with
        // walkthrough_img_3. Any index outside 0–4 matches no case, and the layout's default views
        // stay as they are.
        switch (nroFragment){

            case 0:{
                String titulo = getActivity().getString(R.string.walkthrough_title_page_one);
                String subtitulo = getActivity().getString(R.string.walkthrough_subtitle_page_one);

                setImageViewSlider(getActivity(), imgView, R.drawable.walkthrough_img_1,1, titulo, subtitulo);
                break;
            }
            case 1:{
                String titulo2 = getActivity().getString(R.string.walkthrough_title_page_two);
                String subtitulo2 = getActivity().getString(R.string.walkthrough_subtitle_page_two);
                setImageViewSlider(getActivity(), imgView, R.drawable.walkthrough_img_2,2, titulo2, subtitulo2);
                break;
            }
            case 2:{
                String titulo3 = getActivity().getString(R.string.walkthrough_title_page_three);
                String subtitulo3 = getActivity().getString(R.string.walkthrough_subtitle_page_three);
                setImageViewSlider(getActivity(), imgView, R.drawable.walkthrough_img_3,3, titulo3, subtitulo3);
                break;
            }
            case 3:{
                String titulo4 = getActivity().getString(R.string.walkthrough_title_page_four);
                String subtitulo4 = getActivity().getString(R.string.walkthrough_subtitle_page_four);

                setImageViewSlider(getActivity(), imgView, R.drawable.walkthrough_img_4,4, titulo4, subtitulo4);
                break;
            }
            case 4:{
                String titulo5 = getActivity().getString(R.string.walkthrough_title_page_five);
                String subtitulo5 = getActivity().getString(R.string.walkthrough_subtitle_page_five);

                setImageViewSlider(getActivity(), imgView, R.drawable.walkthrough_img_5,5, titulo5, subtitulo5);
                // Only the final page shows and enables the continue button, and it hides the skip
                // text there.
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setClickable(true);
                txtSkip.setVisibility(View.GONE);
                break;
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Both ids lead to StartActivity.
        switch (view.getId()){
            case R.id.fragment_walkthrough_btn_continue:
            case R.id.fragment_walkthrough_txt_skipe:{


                    Intent i = new Intent(getActivity(), StartActivity.class);
                    getActivity().startActivity(i);
                break;
            }
        }

        // Runs for every click delivered here, so the walkthrough's activity closes after the
        // switch.
        getActivity().finish();
    }
}
