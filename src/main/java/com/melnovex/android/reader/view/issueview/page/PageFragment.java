/*
 * Shows one page of a publication issue. newInstance packs the page data and file types into
 * arguments; onCreate reads them and derives the page folder and image quality from the
 * screen-to-page scale; onCreateView builds the layout with a background image and a progress
 * graphic. setupPageElements starts the image loads and builds each page element, and each
 * finished load arrives through imageLoaded, which shows the page and runs its on-load actions
 * once the count reaches the total. Actions, from the bus or from finished actions, run only while
 * pageIsCleanedUp is false, and an unload event or onDestroy tears the elements down and returns
 * the page to its loading state.
 */
package com.melnovex.android.reader.view.issueview.page;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnovex.android.reader.R;
import com.melnovex.android.reader.event.PageCreatedEvent;
import com.melnovex.android.reader.event.UnloadPagesEvent;
import com.melnovex.android.reader.model.Element;
import com.melnovex.android.reader.model.Page;
import com.melnovex.android.reader.model.PublicationIssue;
import com.melnovex.android.reader.model.action.Action;
import com.melnovex.android.reader.model.action.ActionEvent;
import com.melnovex.android.reader.model.action.ActionOnFinishListener;
import com.melnovex.android.reader.model.enums.ElementType;
import com.melnovex.android.reader.module.IssueBaseFragment;
import com.melnovex.android.reader.util.LoadingGraphicService;
import com.melnovex.android.reader.util.PathFactory;
import com.melnovex.android.reader.view.issueview.page.imageloader.ImageLoadedCallback;
import com.melnovex.android.reader.view.issueview.page.imageloader.ResourceManager;
import com.melnovex.android.reader.view.issueview.page.region.AudioRegion;
import com.melnovex.android.reader.view.issueview.page.region.ElementLayout;
import com.melnovex.android.reader.view.issueview.page.region.HTMLRegion;
import com.melnovex.android.reader.view.issueview.page.region.ImageRegion;
import com.melnovex.android.reader.view.issueview.page.region.PageElement;
import com.melnovex.android.reader.view.issueview.page.region.Region;
import com.melnovex.android.reader.view.issueview.page.region.ScrollableRegion;
import com.melnovex.android.reader.view.issueview.page.region.SurfaceViewVideoRegion;
import com.melnovex.android.reader.view.issueview.page.region.TwitterRegion;
import com.melnovex.android.reader.view.library.services.LibraryPublicationIssuePathFactory;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class PageFragment extends IssueBaseFragment implements ActionOnFinishListener, ImageLoadedCallback {
    public static final String KEY_PAGES_DATA = "KEY_PAGES_DATA";
    public static final String KEY_AUDIO_FILE_TYPE = "KEY_AUDIO_FILE_TYPE";
    public static final String KEY_IMAGE_FILE_TYPE = "KEY_IMAGE_FILE_TYPE";
    public static final String KEY_PAGE_CLEANEDUP = "KEY_PAGE_CLEANEDUP";
    public static final String KEY_VIDEO_FILE_TYPE = "KEY_VIDEO_FILE_TYPE";
    /**
     * Quality values are used as folder names inside the page folder, so images at each quality
     * are read from their own subdirectory.
     */
    private static final String HALF_QUALITY = "50";
    private static final String FULL_QUALITY = "100";
    private String issueDirPath;
    private static final String TAG = PageFragment.class.getName();
    /**
     * Device scale factors strictly above this use FULL_QUALITY images; factors at or below it use
     * HALF_QUALITY.
     */
    private static final double DEFAULT_IMAGE_QUALITY_THRESHOLD = 0.5; //50%

    @Inject
    LibraryPublicationIssuePathFactory libraryPublicationIssuePathFactory;
    @Inject
    ScaleFactorService scaleFactorService;
    @Inject
    ResourceManager<ImageView> resourceManager;
    @Inject
    Bus bus;
    @Inject
    StackPagesUtilities stackPagesUtilities;
    private ElementLayout pageLayout;
    @Inject
    PathFactory pathFactory;
    /**
     * Keyed by element UUID and holding nested elements of scrollable regions too, so an action
     * event can find any element on the page by its UUID.
     */
    private Map<String, PageElement> pageElements;
    @Inject
    ImageViewRecyclingService imageViewRecyclingService;
    /**
     * Lists the images that reloadImagesAtQuality reloads: the background, added in
     * setupPageElements, and each image element, added in buildElement.
     */
    private Set<ImageFileNamePair> imageFileNameList;
    /**
     * True while the page has no live elements; it guards action execution, image-load callbacks
     * and quality reloads, and only setupPageElements sets it false.
     */
    private boolean pageIsCleanedUp;
    private int loadedCount;
    /**
     * Number of images started in the current setup; imageLoaded compares loadedCount with it to
     * decide when the page is fully loaded.
     */
    private int totalImagesToLoad;
    /**
     * Keeps on-load actions from running twice, since both setupPageElements and imageLoaded can
     * trigger them.
     */
    private boolean onLoadActionedTriggered;
    private ImageView progressBar;
    private String pageFolder;
    private String currentImageQuality;
    private Set<ImageView> imagesToLoad;
    private Page pageData;
    private String videoFileType;
    private String audioFileType;
    private String imageFileType;
    /**
     * Set true at setup and cleared again by any video, html or twitter element.
     */
    private boolean zoomable;
    private String defaultImageQuality;
    /**
     * deviceScaleFactor is the screen-to-page ratio; defaultScaleFactor is the factor for
     * default-quality images and stays fixed after onCreate; imageScaleFactor follows the factor
     * of the images currently loading and changes when quality is switched.
     */
    private double deviceScaleFactor;
    private double imageScaleFactor;
    private double defaultScaleFactor;
    private ImageView background;

    /**
     * The page data must be present in the arguments, or onCreate throws IllegalStateException;
     * the issue's file types are copied as plain strings, so the fragment never holds the
     * PublicationIssue itself.
     */
    public static PageFragment newInstance(PublicationIssue publicationIssue, Page pd) {
        PageFragment pageFragment = new PageFragment();
        final Bundle args = new Bundle();
        args.putParcelable(KEY_PAGES_DATA, pd);
        args.putString(KEY_AUDIO_FILE_TYPE, publicationIssue.getAudioFiletype());
        args.putString(KEY_IMAGE_FILE_TYPE, publicationIssue.getImageFiletype());
        args.putString(KEY_VIDEO_FILE_TYPE, publicationIssue.getVideoFiletype());
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved so that a recreated view knows whether the page had been torn down; onCreateView
        // reads it back.
        savedInstanceState.putBoolean(KEY_PAGE_CLEANEDUP, pageIsCleanedUp);
    }

    public boolean isZoomable() {
        return zoomable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not retained across configuration changes, so onCreate runs again and
        // recomputes the scale factors for the new screen size.
        setRetainInstance(false);
        // Registered for unload, action and in-memory poll events until onDestroy unregisters it.
        bus.register(this);


        final Bundle args = getArguments();
        pageData = args.getParcelable(KEY_PAGES_DATA);
        videoFileType = args.getString(KEY_VIDEO_FILE_TYPE);
        audioFileType = args.getString(KEY_AUDIO_FILE_TYPE);
        imageFileType = args.getString(KEY_IMAGE_FILE_TYPE);

        if (pageData == null) {
            throw new IllegalStateException(getClass().getName() + " arguments must contain a Page data object");
        }

        // The page folder is the issue directory, then the issue UUID, then the page UUID; image
        // paths add a quality folder and a file name below it.
        issueDirPath = libraryPublicationIssuePathFactory.getPublicationIssueDirectoryPath(pageData.getPublicationIssueId());
        pageFolder = pathFactory.createPath(issueDirPath, pageData.getPublicationIssueUuid(), pageData.getPageUuid());

        pageElements = new HashMap<>();
        imageFileNameList = new HashSet<>();

        // ScaleFactorService returns the smaller of screen width over page width and screen height
        // over page height, so the whole page fits; a 1080x1920 screen with a 2048x1536 page gives
        // min(0.527, 1.25) = 0.527.
        deviceScaleFactor = scaleFactorService.getDeviceScaleFactor(getActivity(), pageData.getWidth(), pageData.getHeight());
        defaultImageQuality = determineDefaultImageQuality(deviceScaleFactor);
        // In that example 0.527 is above 0.5, so the quality is 100 and the image scale factor is
        // 0.527; a device factor of 0.4 would give quality 50 and an image scale factor of 0.8,
        // because half-size images are scaled up twice as much.
        imageScaleFactor = defaultScaleFactor = determineImageScaleFactor(defaultImageQuality, deviceScaleFactor);
        currentImageQuality = defaultImageQuality;

    }

    private String determineDefaultImageQuality(double scaleFactor) {
        // A factor of exactly 0.5 is not above the threshold, so it yields HALF_QUALITY.
        return scaleFactor > DEFAULT_IMAGE_QUALITY_THRESHOLD ? FULL_QUALITY : HALF_QUALITY;
    }

    /**
     * The last branch, a factor of 1, is reached only for a quality string other than the two
     * constants.
     */
    private double determineImageScaleFactor(String defaultImageQuality, double deviceScaleFactor) {
        double imageScaleFactor;
        if (defaultImageQuality.equals(FULL_QUALITY)) imageScaleFactor = deviceScaleFactor;
        else if (defaultImageQuality.equals(HALF_QUALITY)) imageScaleFactor = 2 * deviceScaleFactor;
        else imageScaleFactor = 1;
        return imageScaleFactor;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown reuses the unload path, then empties the layout and hands the background view
        // to the recycling service.
        bus.unregister(this);
        cleanupPageElements();
        pageLayout.removeAllViews();
        imageViewRecyclingService.recycleImageView(background);
    }

    @Subscribe
    public void unloadPage(UnloadPagesEvent unloadPageEvent) {
        // An unload keeps the fragment and its views but destroys the elements; a later
        // setupPageElements call rebuilds them, because it runs only while pageIsCleanedUp is
        // true.
        cleanupPageElements();
    }

    /**
     * Uses pageLayout, imagesToLoad and progressBar, so it depends on onCreateView having run.
     */
    private void cleanupPageElements() {
        pageIsCleanedUp = true;
        for (PageElement pageElement : pageElements.values()) {
            if (pageElement instanceof View) {
                // Only elements that are views were added to a layout, but every element, view or
                // not, gets destroyRegion.
                pageLayout.removeView((View) pageElement);
            }
            pageElement.destroyRegion();
        }
        // Stopping animations and clearing disappearing children drops views still animating out
        // after their removal.
        pageLayout.stopAnimations();
        pageLayout.clearDisappearingChildren();
        imageFileNameList.clear();
        pageElements.clear();
        imagesToLoad.clear();
        loadedCount = 0;
        // Resets the progress graphic to zero for the next load.
        progressBar.setImageBitmap(LoadingGraphicService.getLoadingGraphicBitmap(getActivity(), 0));
        hidePageAndShowProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_page_view, null, false);
        imagesToLoad = new HashSet<>();
        pageIsCleanedUp = true;

        if (savedInstanceState != null) {
            // With saved state the page stays marked as cleaned up unless it was saved as set up
            // and elements still exist; a missing key counts as true.
            pageIsCleanedUp = savedInstanceState.getBoolean(KEY_PAGE_CLEANEDUP, true) || pageElements.isEmpty();
        }
        pageLayout = (ElementLayout) view.findViewById(R.id.pageViewLayout);
        // Set up the baseline (unscaled) page dimensions
        pageLayout.setUnscaledDimensions(pageData.getWidth(), pageData.getHeight());
        // A fresh background view is added before any element view that buildElement adds later.
        background = new ImageView(getActivity());
        pageLayout.addView(background);
        if (pageData != null) {
            // Announces the new fragment on the bus, with the fragment itself as the payload.
            bus.post(new PageCreatedEvent(this));
        }
        progressBar = (ImageView) view.findViewById(R.id.progressSpinner);

        // The page stays hidden behind the progress graphic until its images have loaded.
        hidePageAndShowProgress();
        return view;
    }

    public void setupPageElements() {
        // Does nothing unless the page is cleaned up, so repeated calls do not start the loads
        // twice.
        if (pageIsCleanedUp) {
            String backgroundFile = pageData.getImageFilename() + "." + imageFileType;
            String backgroundPath = pathFactory.createPath(pageFolder, defaultImageQuality, backgroundFile);
            imagesToLoad.add(background);
            // totalImagesToLoad is reread from the set size after each add, so after setup it
            // counts the background plus each image element, for example 1 + 2 = 3 for a page with
            // two image elements.
            totalImagesToLoad = imagesToLoad.size();
            resourceManager.loadImageFromPath(backgroundPath, background, getActivity(), defaultScaleFactor, this);
            zoomable = true;
            pageIsCleanedUp = false;
            onLoadActionedTriggered = false;

            imageFileNameList.add(new ImageFileNamePair(background, backgroundFile));
            // Elements are built only when the map is empty; cleanupPageElements empties it, so
            // after an unload every element is rebuilt.
            if (pageElements.size() == 0) {
                for (Element elementData : pageData.getElements()) {
                    buildElement(elementData, pageLayout, pageElements);
                }
            }
            // When only the background is loading, the progress graphic is set straight to full.
            if (totalImagesToLoad == 1 && progressBar != null) {
                progressBar.setImageBitmap(LoadingGraphicService.getLoadingGraphicBitmap(getActivity(), 1));
            }
            //If all images have loaded
            if (imagesToLoad.size() == 0 && !onLoadActionedTriggered) {
                // Covers the case where imagesToLoad is already empty at this point, so the page
                // is shown and the on-load actions run without waiting for imageLoaded.
                triggerOnLoadActions();
                showPageAndHideProgress();
            }
        }
    }

    private void triggerOnLoadActions() {
        // Marked before the actions run, so neither setupPageElements nor imageLoaded can start
        // them again.
        onLoadActionedTriggered = true;
        for (ActionEvent onLoad : pageData.getOnLoadActions()) {
            // On-load actions go through queueAction, so each one runs only if its target element
            // exists on this page.
            queueAction(onLoad);
        }
        // perform link highlighting for all regions
        for (PageElement pageElement : pageElements.values()) {
            // Link highlighting runs only on Region instances, once loading has completed.
            if (pageElement instanceof Region) {
                Region region = (Region) pageElement;
                region.performLinkHighlighting();
            }
        }
    }

    private void buildElement(Element elementData, ElementLayout layout, Map<String, PageElement> pageElements) {
        PageElement pageElement = null;
        // An element type with no case here leaves pageElement null, so it is neither stored nor
        // added to the layout.
        switch (elementData.getElementType()) {
            case region:
                pageElement = new Region(getActivity(), elementData);
                break;
            case scrollable:
                ScrollableRegion scrollableRegion = new ScrollableRegion(getActivity(), elementData, bus);
                pageElement = scrollableRegion;
                // Sub-elements are built recursively into the scrollable region's own layout but
                // stored in the same page-wide map; a nested scrollable only sets a flag on its
                // parent and is otherwise built like any element.
                for (Element subElementData : elementData.getSubElements()) {
                    if (subElementData.getElementType() == ElementType.scrollable) {
                        scrollableRegion.hasNestedScrollable(true);
                    }
                    buildElement(subElementData, scrollableRegion.getElementLayout(), pageElements);
                }

                break;
            case image:
                final ImageRegion imageRegion = new ImageRegion(getActivity(), elementData, imageViewRecyclingService);
                pageElement = imageRegion;
                String imageFilename = elementData.getImageFilename() + "." + imageFileType;
                String imagePath = pathFactory.createPath(pageFolder, defaultImageQuality, imageFilename);
                // Each image element joins imagesToLoad and raises totalImagesToLoad before its
                // load starts, and is recorded for later quality reloads.
                imagesToLoad.add(imageRegion);
                totalImagesToLoad = imagesToLoad.size();
                resourceManager.loadImageFromPath(imagePath, imageRegion, getActivity(), defaultScaleFactor, this);
                imageFileNameList.add(new ImageFileNamePair(imageRegion, elementData.getImageFilename() + "." + imageFileType));
                break;
            case video:
                // Video, html and twitter elements all make the page non-zoomable.
                zoomable = false;
                String imageResourcePath = pathFactory.createPath(pageFolder, defaultImageQuality);
                String mediaResourcePath = pathFactory.createPath(pageFolder, "media");
                // The video region gets the quality folder, a media folder under the page folder
                // and the current imageScaleFactor.
                pageElement = new SurfaceViewVideoRegion(getActivity(), mediaResourcePath, videoFileType, imageResourcePath, imageFileType, imageScaleFactor, elementData, bus, imageViewRecyclingService, pathFactory, resourceManager, pageData.getPageUuid());
                break;

            case audio:
                pageElement = new AudioRegion(getActivity(), elementData, audioFileType, bus, issueDirPath, pathFactory, pageData.getPageUuid());
                break;
            case html:
                zoomable = false;
                pageElement = new HTMLRegion(getActivity(), elementData, layout, deviceScaleFactor, issueDirPath, pathFactory, stackPagesUtilities, bus);
                break;
            case twitter:
                zoomable = false;
                pageElement = new TwitterRegion(getActivity(), elementData, layout, deviceScaleFactor, issueDirPath, pathFactory, stackPagesUtilities, bus);
                break;
        }
        if (pageElement != null) {
            // An element with a duplicate UUID replaces the earlier map entry, while the earlier
            // view stays in the layout.
            pageElements.put(elementData.getElementUuid(), pageElement);
            if (pageElement instanceof View) {
                View view = (View) pageElement;
                assignRegionVisibility(view, elementData);
                layout.addView(view);
            }
        }
    }

    private void assignRegionVisibility(View view, Element elementData) {
        // INVISIBLE rather than GONE, so hidden elements keep their place in the layout.
        if (elementData.getDisplay()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void queueAction(ActionEvent actionEvent) {
        // Ignored while the page is cleaned up, so actions from the bus or from finished actions
        // do nothing between an unload and the next setup.
        if (!pageIsCleanedUp) {
            Map<String, Action> actionsMap = pageData.getActionsMap();
            Action actionToExecute = actionsMap.get(actionEvent.getActionDataUuid());
            PageElement pageElement = pageElements.get(actionEvent.getElementUuid());
            // Events that name an element not on this page are dropped.
            if (pageElement != null) {
                // Passes this fragment as the finish listener, which is how onActionFinished comes
                // to queue an action's follow-up events.
                actionToExecute.execute(pageElement, this, getActivity());

            }
        }
    }

    @Override
    public void onActionFinished(Action finishedAction) {
        if (!pageIsCleanedUp) {
            // Chains the finished action's follow-up events, and stops if the page was cleaned up
            // in the meantime.
            for (ActionEvent actionEvent : finishedAction.getOnFinishActionEvents()) {
                queueAction(actionEvent);
            }
        }
    }

    @Override
    public void imageLoaded(ImageView image) {
        if (!pageIsCleanedUp) {
            // With 3 images the graphic moves to 1/3, 2/3 and then 1, and the third callback shows
            // the page and runs the on-load actions.
            loadedCount++;
            double progressPercentage = (double) loadedCount / totalImagesToLoad;
            progressBar.setImageBitmap(LoadingGraphicService.getLoadingGraphicBitmap(getActivity(), progressPercentage));

            // Removing the image lets setupPageElements tell whether every load has already
            // finished.
            imagesToLoad.remove(image);
            if (loadedCount - totalImagesToLoad == 0 && !onLoadActionedTriggered) {
                showPageAndHideProgress();
                triggerOnLoadActions();
            }
        }
    }


    public void loadHighQualityImages() {
        if (!pageIsCleanedUp) {
            // Full quality means quality 100 at twice the default factor, and a reload happens
            // only if either differs; with a default of quality 50 at 0.8, this reloads from the
            // 100 folder at 1.6.
            if (!currentImageQuality.equals(FULL_QUALITY) || imageScaleFactor != 2 * defaultScaleFactor) {
                reloadImagesAtQuality(FULL_QUALITY, defaultScaleFactor * 2);
            }
        }
    }

    public void loadDefaultQualityImages() {
        if (!pageIsCleanedUp) {
            // Returns to the quality and factor chosen in onCreate, and does no work when they are
            // already in use.
            if (!currentImageQuality.equals(defaultImageQuality) || imageScaleFactor != defaultScaleFactor) {
                reloadImagesAtQuality(defaultImageQuality, defaultScaleFactor);
            }
        }

    }

    private void reloadImagesAtQuality(String imageQuality, double newImageScaleFactor) {
        for (ImageFileNamePair imageFileNamePair : imageFileNameList) {
            // Each image's alpha is read before its reload and restored in a callback of its own,
            // which leaves loadedCount and the progress graphic untouched.
            final float preImageChangeAlpha = imageFileNamePair.imageView.getAlpha();
            String path = pathFactory.createPath(pageFolder, imageQuality, imageFileNamePair.filename);
            resourceManager.loadImageFromPath(path, imageFileNamePair.imageView, getActivity(), newImageScaleFactor, new ImageLoadedCallback() {

                    @Override
                    public void imageLoaded(ImageView image) {
                        image.setAlpha(preImageChangeAlpha);
                    }
                }
            );
        }
        // The quality and factor are updated as soon as the loads start, not when they finish.
        currentImageQuality = imageQuality;
        imageScaleFactor = newImageScaleFactor;
    }


    @Subscribe
    public void inMemoryPoll(InMemoryPollEvent inMemoryPollEvent) {
        // Logs this instance's hash and the page position each time a poll event arrives.
        Log.i(TAG, "pagelaker fragment in memory " + hashCode() + " " + pageData.getHorizontalPosition() + pageData.getVerticalPosition());
    }

    private void showPageAndHideProgress() {
        pageLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void hidePageAndShowProgress() {
        pageLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Pairs an image view with its file name, so reloadImagesAtQuality can build a new path for
     * each quality.
     */
    private static class ImageFileNamePair {
        private final ImageView imageView;
        private final String filename;

        public ImageFileNamePair(ImageView imageView, String filename) {
            this.imageView = imageView;
            this.filename = filename;
        }

        @Override
        public int hashCode() {
            // The hash uses only the file name; equals is inherited, so two pairs are equal only
            // when they are the same object.
            return filename.hashCode();
        }
    }
}
