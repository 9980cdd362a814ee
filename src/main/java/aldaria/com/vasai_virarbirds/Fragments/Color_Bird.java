/*
 * Shows a grid of eleven colour tiles and, when one is tapped, opens SpeciesColorListing with two
 * string extras: "color_code", a distinct power of two from 1 to 1024, and "color", a label such
 * as "Bluish". newInstance packs the page number and title into the fragment's arguments, and
 * onCreate copies them into static fields. onCreateView inflates the layout and makes the fragment
 * itself the click listener of every tile, so all taps go through the single onClick switch.
 */
package aldaria.com.vasai_virarbirds.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import aldaria.com.vasai_virarbirds.R;
import aldaria.com.vasai_virarbirds.SpeciesColorListing;

public class Color_Bird extends Fragment implements View.OnClickListener {

    private static final String TAG = "ColorListing";
   View view;
   Dialog dialog;
    /**
     * Static, so all Color_Bird instances share one page and title; whichever instance ran
     * onCreate last decides their values.
     */
    private static int page;
    private static String title;
    /**
     * One field per tile; each is bound in onCreateView, where this fragment is attached as its
     * click listener.
     */
    LinearLayout black,blue,green,brown,grey,white,yellow,cream,orange,red,pink;

    /**
     * The values go through setArguments rather than a constructor so the framework can hand them
     * back when it recreates the fragment; the keys "2" and "no.2" must match those read in
     * onCreate.
     */
    public static Color_Bird newInstance(int pageNo, String pageTitle) {
        Color_Bird pageFragment = new Color_Bird();
        Bundle bundle = new Bundle();
        bundle.putInt("2", pageNo);
        bundle.putString("no.2", pageTitle);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the container adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_color, container, false);

        // Every id must exist in fragment_color, otherwise findViewById returns null and the
        // following setOnClickListener throws.
        black=view.findViewById(R.id.black);
        black.setOnClickListener(this);
        blue=view.findViewById(R.id.blue);
        blue.setOnClickListener(this);
        green=view.findViewById(R.id.green);
        green.setOnClickListener(this);
        brown=view.findViewById(R.id.brown);
        brown.setOnClickListener(this);
        grey=view.findViewById(R.id.grey);
        grey.setOnClickListener(this);
        white=view.findViewById(R.id.white);
        white.setOnClickListener(this);
        yellow=view.findViewById(R.id.yellow);
        yellow.setOnClickListener(this);
        cream=view.findViewById(R.id.cream);
        cream.setOnClickListener(this);
        orange=view.findViewById(R.id.orange);
        orange.setOnClickListener(this);
        red=view.findViewById(R.id.red);
        red.setOnClickListener(this);
        pink=view.findViewById(R.id.pink);
        pink.setOnClickListener(this);
        return view;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless arguments were set, as newInstance does, and then this
        // line throws; a missing page key falls back to 0.
        page = getArguments().getInt("2", 0);
        title = getArguments().getString("no.2");
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id, and an id with no case does nothing. The codes are
        // strings, not ints, so the listing must read them with getStringExtra; for example, a tap
        // on the grey tile sends "16" and "Greyish".
        switch (view.getId()){
            case R.id.black:
                Intent intent=new Intent(getActivity(), SpeciesColorListing.class);
                intent.putExtra("color_code","1");
                intent.putExtra("color", "Blackish");
                startActivity(intent);
                break;
            case R.id.blue:
                Intent intent1=new Intent(getActivity(), SpeciesColorListing.class);
                intent1.putExtra("color_code","2");
                intent1.putExtra("color", "Bluish");
                startActivity(intent1);
                break;
            case R.id.green:
                Intent intent2=new Intent(getActivity(), SpeciesColorListing.class);
                intent2.putExtra("color_code","4");
                intent2.putExtra("color", "Greenish");
                startActivity(intent2);
                break;
            case R.id.brown:
                Intent intent3=new Intent(getActivity(), SpeciesColorListing.class);
                intent3.putExtra("color_code","8");
                intent3.putExtra("color", "Brownish");
                startActivity(intent3);
                break;
            case R.id.grey:
                Intent intent4=new Intent(getActivity(), SpeciesColorListing.class);
                intent4.putExtra("color_code","16");
                intent4.putExtra("color", "Greyish");
                startActivity(intent4);
                break;
            case R.id.white:
                Intent intent5=new Intent(getActivity(), SpeciesColorListing.class);
                intent5.putExtra("color_code","32");
                intent5.putExtra("color", "Whitish");
                startActivity(intent5);
                break;
            case R.id.yellow:
                Intent intent6=new Intent(getActivity(), SpeciesColorListing.class);
                intent6.putExtra("color_code","64");
                intent6.putExtra("color", "Yellowish");
                startActivity(intent6);
                break;
            // The cases are not in code order: red (512) comes before orange (256) and cream
            // (128). Only the matched id, not the case's position, decides what is sent.
            case R.id.red:
                Intent intent7=new Intent(getActivity(), SpeciesColorListing.class);
                intent7.putExtra("color_code","512");
                intent7.putExtra("color", "Redish");
                startActivity(intent7);
                break;
            case R.id.orange:
                Intent intent8=new Intent(getActivity(), SpeciesColorListing.class);
                intent8.putExtra("color_code","256");
                intent8.putExtra("color", "Orangish");
                startActivity(intent8);
                break;
            case R.id.cream:
                Intent intent9=new Intent(getActivity(), SpeciesColorListing.class);
                intent9.putExtra("color_code","128");
                intent9.putExtra("color", "Creamish");
                startActivity(intent9);
                break;
            case R.id.pink:
                Intent intent10=new Intent(getActivity(), SpeciesColorListing.class);
                intent10.putExtra("color_code","1024");
                intent10.putExtra("color", "Pinkish");
                startActivity(intent10);
                break;
        }
    }

    private void hidePDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
