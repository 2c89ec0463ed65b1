/*
 * Builds an alert dialog that hosts an ExoPlayer TrackSelectionView for one renderer and reports
 * the user's choice through OnSelectionListener when OK is pressed. Settings go into public fields
 * through chained setters. build() then tries the AppCompat AlertDialog by reflection and falls
 * back to the framework AlertDialog when that class is absent. Both paths inflate the same layout
 * and call createPositiveListener, which copies the current settings into the view once, so
 * setters called after build() do not affect that dialog. The DefaultTrackSelector constructor
 * reads the initial state from the selector and writes the result back to it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.ui.R;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.common.base.Preconditions;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class TrackSelectionDialogBuilder {
	
	
	/**
	 * The OK listener built in createPositiveListener is the only caller shown; it passes the
	 * view's disabled flag and its overrides.
	 */
	public interface OnSelectionListener {
		
		/**
		 * Chamado quando o usuario faz uma selecao de faixa.
		 */
		public void onTracksSelected(boolean isDisabled, List<SelectionOverride> overrides);	
	}
	
	public final Context context;
	public final CharSequence title;
	public final MappedTrackInfo mappedTrackInfo;
	public final int rendererIndex;
	public final OnSelectionListener callback;
	
	@Nullable
    public Comparator<Format> trackComparator;
	@Nullable
    public TrackNameProvider trackNameProvider;
	
	/**
	 * Stays 0 unless setTheme is called, and is passed unchanged to both dialog builders.
	 */
	public @StyleRes int themeResId;
   	public boolean isDisabled;
   	/**
   	 * Both constructors start this as an immutable empty or single-element list; setOverrides
   	 * stores the caller's list as given.
   	 */
   	public List<SelectionOverride> overrides;
	public boolean allowAdaptiveSelections;
	public boolean allowMultipleOverrides;
	public boolean showDisableOption;
	
	
	/**
	 * Leaves isDisabled false and starts with no overrides; the given callback receives the result
	 * directly.
	 */
	public TrackSelectionDialogBuilder( Context context, CharSequence title, MappedTrackInfo mappedTrackInfo, int rendererIndex, OnSelectionListener callback ) {
		
		this.context = context;
		this.title = title;
		this.mappedTrackInfo = mappedTrackInfo;
		this.rendererIndex = rendererIndex;
		this.callback = callback;
    	this.overrides = Collections.emptyList();
	}

	
	public TrackSelectionDialogBuilder(Context context, CharSequence title, DefaultTrackSelector trackSelector, int rendererIndex ) {
		
		this.context = context;
		this.title = title;
		// Throws NullPointerException when the selector has no mapped track info yet.
		this.mappedTrackInfo = Preconditions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
		this.rendererIndex = rendererIndex;
		TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
		Parameters parameters = trackSelector.getParameters();
		this.isDisabled = parameters.getRendererDisabled(rendererIndex);
		// Null when the renderer has no override for these track groups, which becomes an empty
		// list below.
		SelectionOverride override = parameters.getSelectionOverride(rendererIndex, trackGroups);
		this.overrides = override == null ? Collections.emptyList() : Collections.singletonList(override);		
    	// Applies the choice to the parameters captured at construction, not ones read at click
    	// time. It keeps only the first override, or passes null when the list is empty.
    	this.callback = (isDisabled, overrides) -> trackSelector.setParameters(TrackSelectionUtil.updateParametersWithOverride(parameters, rendererIndex, trackGroups, isDisabled, overrides.isEmpty() ? null : overrides.get(0)) );
	}
	
	/**
	 * @see TrackSelectionView
	 */
	public TrackSelectionDialogBuilder setAllowAdaptiveSelections(boolean allowAdaptiveSelections ) {
		
		this.allowAdaptiveSelections = allowAdaptiveSelections;
		return this;
	}
	
	/**
	 * Ver {@link TrackSelectionView#setAllowMultipleOverrides(boolean)}
	 */
	public TrackSelectionDialogBuilder setAllowMultipleOverrides(boolean allowMultipleOverrides ) {
		
		this.allowMultipleOverrides = allowMultipleOverrides;
		return this;
	}
	
	/**
	 * Definir se o renderizador esta desativado para que a visualizacao seja inicializada corretamente.
	 */
	public TrackSelectionDialogBuilder setIsDisabled(boolean isDisabled ) {
		
		this.isDisabled = isDisabled;
		return this;
	}
	
	/**
	 * Define se a opção "desativar" está disponível na caixa de diálogo. A padrão é falsa.
	 *
	 */
	public TrackSelectionDialogBuilder setShowDisableOption(boolean showDisableOption ) {
		
		this.showDisableOption = showDisableOption;
		return this;
	}
	
	/**
	 * Definir a faixa selecionada inicial.
	 */
	public TrackSelectionDialogBuilder setOverride(@Nullable SelectionOverride override ) {
		
		// A null override means no initial selection and is stored as an empty list.
		return setOverrides(override == null ?  Collections.emptyList() :  Collections.singletonList(override));
	}
	
	
	public TrackSelectionDialogBuilder setOverrides( List<SelectionOverride> overrides ) {
		
		this.overrides = overrides;
		return this;
	}
	
	
	public TrackSelectionDialogBuilder setTheme( @StyleRes int themeResId ) {
		
		this.themeResId = themeResId;
		return this;
	}
	
	
	public TrackSelectionDialogBuilder setTrackNameProvider( @Nullable TrackNameProvider trackNameProvider ) {
		
		this.trackNameProvider = trackNameProvider;
		return this;
	}
	
	/**
	 * Defina um comparador para usar ao ordenar faixas.
	 */
	public void setTrackComparator( @Nullable Comparator<Format> trackComparator) {
		
		// Returns void, unlike the other setters, so it cannot be chained.
		this.trackComparator = trackComparator;
	}
	
	/**
	 * Cria o dialog por reflexao com o AlertDialog do AppCompat; retorna null se ele nao estiver disponivel.
	 */
	@Nullable
	private Dialog buildAppCompatDialog() {
		
		// Reflection avoids referring to the AppCompat classes directly; the calls below mirror
		// buildFrameworkDialog step by step.
		try {
			
			Class<?> builderClazz = Class.forName("androidx.appcompat.app.AlertDialog$Builder");
			
			// Prepara o criador usando o contexto fornecido.
			Constructor<?> builderConstructor = builderClazz.getConstructor(Context.class, int.class);
			Object builder = builderConstructor.newInstance(context, themeResId);
			
			// Utiliza o layout exo_track_selection_dialog para o conteudo do dialog.
			Method getContextMethod = builderClazz.getMethod("getContext");
			Object builderContext = getContextMethod.invoke(builder);
			// Inflating through the builder's context lets the view pick up the dialog theme
			// chosen by themeResId.
			LayoutInflater dialogInflater = LayoutInflater.from((Context) builderContext);
			View dialogView = dialogInflater.inflate(R.layout.exo_track_selection_dialog, /* root= */ null);
			
        	// Configura o listener para ser notificado quando o usuario clicou no botao ok.
			DialogInterface.OnClickListener okClickListener = createPositiveListener(dialogView);
			
			// Define a caixa de dialogo.
			Method setTitle = builderClazz.getMethod("setTitle", CharSequence.class);
			setTitle.invoke(builder, title);
			
			Method setView = builderClazz.getMethod("setView", View.class);
			setView.invoke(builder, dialogView);
			
			Method setPositiveButtonMethod = 	
				builderClazz.getMethod("setPositiveButton", int.class, DialogInterface.OnClickListener.class);
				
			// OK runs the listener that reports to the callback; cancel has no listener, so it
			// only closes the dialog.
			setPositiveButtonMethod.invoke(builder, android.R.string.ok, okClickListener);
			Method setNegativeButton = builderClazz.getMethod("setNegativeButton", int.class, DialogInterface.OnClickListener.class);
			setNegativeButton.invoke(builder, android.R.string.cancel, /* listener= */ null);
			Method create = builderClazz.getMethod("create");
			return (Dialog) create.invoke(builder);
		}
		catch (ClassNotFoundException e) {
			
			/* allow class not found exception */
			return null;
		}
		catch (Exception e) {
			
			// Any other reflection failure propagates instead of falling back, so build() never
			// silently switches dialog type on such errors.
			throw new IllegalStateException(e);
		}
	}
	
	private Dialog buildFrameworkDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId);
		LayoutInflater dialogInflater = LayoutInflater.from(builder.getContext());
		// Same layout and the same OK listener as the AppCompat path, so both dialogs behave
		// alike.
		View dialogView = dialogInflater.inflate(R.layout.exo_track_selection_dialog, /* root= */ null);
		DialogInterface.OnClickListener okClickListener = createPositiveListener(dialogView);
		
		return builder.setTitle(title)
		.setView(dialogView)
		.setPositiveButton(android.R.string.ok, okClickListener)
		.setNegativeButton(android.R.string.cancel, /* listener= */ null)
		.create();
	}
	
	public Dialog build() {
		
		Dialog dialog = buildAppCompatDialog();
		
		// Null only when the AppCompat builder class is missing, and then the framework dialog is
		// built instead.
		return dialog != null  ? dialog : buildFrameworkDialog();
	}

    /**
     * Copies the builder's fields into the inflated view at this moment and returns the OK
     * handler. trackNameProvider is applied only when it is set, so otherwise the view keeps its
     * own default.
     */
    private DialogInterface.OnClickListener createPositiveListener(View dialogView ) {
		
        TrackSelectionView selectionView = dialogView.findViewById(R.id.exo_track_selection_view);
		
        selectionView.setAllowMultipleOverrides(allowMultipleOverrides);
        selectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
        selectionView.setShowDisableOption(showDisableOption);
        
		if (trackNameProvider != null) {
			
			selectionView.setTrackNameProvider(trackNameProvider);
        }
		
        // No selection listener is passed, so changes are read back only when OK is pressed.
        TrackSelectionViews.init(selectionView, mappedTrackInfo, rendererIndex, isDisabled, overrides, trackComparator, /* onTrackSelectionListener= */ null);
        // At click time, reads the view's disabled flag and gets this renderer's overrides from
        // the view, then hands both to the callback; cancel never reaches this.
        return (dialog, which) -> callback.onTracksSelected(selectionView.getIsDisabled(), TrackSelectionViews.getOverrides(selectionView, mappedTrackInfo, rendererIndex));
	}
}
