/*
 * Runs an endlessly wrapping tutorial pager over three pages that share one background image and
 * each have a title and a body text. The constructor builds padded arrays with a copy of the last
 * page in front and of the first page at the end. It also registers a page listener on the given
 * pager that jumps from a padding page to its real twin. instantiateItem inflates each page, and
 * the finish button is shown only on the last real page.
 */
package com.renrivik.rwmarathon;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

public class CustomTutorialAdapter extends PagerAdapter {
    private int[] imageIDs = {
            R.drawable.intro_bg,
            R.drawable.intro_bg,
            R.drawable.intro_bg
    };

    /**
     * Each entry must contain "--": the part before it becomes the bold title and the part after
     * it the small body text. The first entry's title is only a space.
     */
    private String[] textsArray = {
            " --Herzlichen Glückwunsch! Den ersten Schritt in Richtung Ziellinie haben Sie mit dem Download dieser App bereits zurückgelegt! Das erwartet Sie beim RUNNER’S WORLD Trainingsprogramm „Zum Marathon in 100 Tagen“:",
            "Trainingsplan--Ihr Begleiter in den nächsten 100 Tagen: Unser detaillierter Trainingsplan für das erfolgreiche Marathon-Finish. Wählen Sie dafür einfach aus, in welcher Zielzeit Sie die 42,2 km laufen wollen und schon geht’s los.",
            "Alles im Blick--Damit Sie keine Laufeinheit verpassen, werden Sie stets rechtzeitig an Ihr Training erinnert. Außerdem finden Sie alle Einheiten Ihres 100 Tage-Programms in einer übersichtlichen Kalenderansicht."
    };

    /**
     * Padded copies of length 5: position 0 repeats page 3, positions 1 to 3 are pages 1 to 3, and
     * position 4 repeats page 1.
     */
    private int[] pageIDsArray;
    private String[] textIDsArray;

    private int count;

    public CustomTutorialAdapter(final ViewPager pager) {

        int actualNoOfIDs = imageIDs.length;

        // one extra page on each end for endless wrap-around
        count = actualNoOfIDs + 2;

        pageIDsArray = new int[count];
        textIDsArray = new String[count];


        for (int i = 0; i < actualNoOfIDs; i++) {
            pageIDsArray[i + 1] = imageIDs[i];
            textIDsArray[i + 1] = textsArray[i];
        }

        pageIDsArray[0] = imageIDs[actualNoOfIDs - 1];
        textIDsArray[0] = textsArray[actualNoOfIDs - 1];

        pageIDsArray[count - 1] = imageIDs[0];
        textIDsArray[count - 1] = textsArray[0];

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                final int positionT = position;
                Handler handler = new Handler();

                // 100 ms after a padding page is selected, the pager moves without animation to
                // its twin: position 0 goes to 3 and position 4 goes to 1, so the user sees no
                // change. The Handler posts to the looper of the thread that delivered the
                // callback.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // jump from a padding page to its real counterpart
                        int pageCount = getCount();
                        if (positionT == 0) {
                            pager.setCurrentItem(pageCount - 2, false);
                        } else if (positionT == pageCount - 1) {
                            pager.setCurrentItem(1, false);
                        }
                    }
                }, 100);


            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                // Receives the raw padded position on every scroll frame, so 0 and 4 are also
                // passed.
                TutorialActivity.bulletSetter(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state)
            {
            }
        });
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Pages are keyed by their own view, which instantiateItem returns and destroyItem
        // removes.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(final View container, final int position) {

        // inflate the layout
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int imageID = pageIDsArray[position];

        // split yields the title and body; a text without "--" would make textArray[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] textArray = textIDsArray[position].split("--");
        View view = inflater.inflate(R.layout.pager_tutorial_item, null);

        // get the ImageView
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        // set the image
        imageView.setImageResource(imageID);

        CustomTextView txtInfo = (CustomTextView) view.findViewById(R.id.textInfo);
        txtInfo.setText(Html.fromHtml("<b>"+textArray[0]+"</b><br /><small>"+textArray[1]+"</small>"));

        CustomTextViewBold button = (CustomTextViewBold) view.findViewById(R.id.next);

        // True only at position count - 2 = 3, the last real page. Its padding twin at 0 is left
        // hidden because the pager jumps away from it.
        if (getCount() == position + 2) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

        // Ends the tutorial through a static call on TutorialActivity.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TutorialActivity.FinishTutorial();
            }
        });

        // add it to pager
        ((ViewPager) container).addView(view, 0);

        // return this view as the page's key object
        return view;
    }

    @Override
    public void startUpdate(final View container) {

    }

    @Override
    public void finishUpdate(final View container) {

    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so the pager restores nothing beyond what ViewPager keeps itself.
        return null;
    }

    @Override
    public void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
