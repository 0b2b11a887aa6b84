package lyde.sik.memorygame.sexy.lsAe;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * 
 * @description Cette classe permet de charger dans une texture plusieurs textures region à partir d'asset.
 *
 */
public class LsAeTextureLoader {
	
	private BaseGameActivity activity;
	private Texture texture;
	private ArrayList<TextureRegion> texturesRegions  = new ArrayList<TextureRegion>();
	private ArrayList<String>  texturesAssetStrings   = new ArrayList<String>();
	
	/**
	 * @param _activity l'activité hote
	 */
	public LsAeTextureLoader(BaseGameActivity _activity) {
		activity = _activity;
	}
	
	/**
	 * Permet de demander le chargement d'une texture à partir d'un fichier.
	 * @param _textureAssetRegion
	 * @return 1 reussite.
	 */
	public int setTextureRegionFromAsset(String _textureAssetRegion){
		// Requests only count if made before generate(); this always returns 1.
		texturesAssetStrings.add(_textureAssetRegion);
		return 1;
	}
	
	/**
	 * Permet de lancer le chargement de la texture à partir des fichiers.
	 */
	public void generate(){
		// On s'informe sur la texture que l'on va créer
		AssetManager assetManager	   = activity.getAssets();
		int textureWidth               = 0;
		int textureHeight              = 0;
		
		for(int i=0; i<texturesAssetStrings.size(); i++){
			Bitmap tempBitmap;
			try {
				InputStream tempStream  = assetManager.open(texturesAssetStrings.get(i));
				tempBitmap              = BitmapFactory.decodeStream(tempStream);
				tempStream.close();
				if(tempBitmap.getWidth() > textureWidth) textureWidth = tempBitmap.getWidth();
				textureHeight += tempBitmap.getHeight() + 1;
			} catch (IOException e) {}
		}
		
		// On crée la texture.
		int textureWidth2  			   = 2;
		int textureHeight2  		   = 2;
		while(textureWidth2 < textureWidth){ textureWidth2 *= 2; };			
		while(textureHeight2 < textureHeight){ textureHeight2 *= 2; };
		texture 					   = new Texture(textureWidth2, textureHeight2, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// On charge dans les texture region.
		textureHeight  = 0;
		// A file that cannot be opened adds no region, so later regions take lower indices than
		// their request order.
		for(int i=0; i<texturesAssetStrings.size(); i++){
			Bitmap tempBitmap;
			try {
				InputStream tempStream  = assetManager.open(texturesAssetStrings.get(i));
				tempBitmap              = BitmapFactory.decodeStream(tempStream);
				tempStream.close();
				// Images are stacked in a single column at x = 0, in the order they were
				// requested.
				TextureRegion textureRegion = TextureRegionFactory.createFromAsset(texture, activity, texturesAssetStrings.get(i), 0, textureHeight);
				texturesRegions.add(textureRegion);
				textureHeight += tempBitmap.getHeight() + 1;
			} catch (IOException e) { Log.d("Mason ", "Can't find "+texturesAssetStrings.get(i)); } 
		}
		
		// On charge la texture dans le game-engine.
		activity.getEngine().getTextureManager().loadTexture(texture);
	}
	
	/**
	 * Permet de récuperer une texture. <p> Note : On verifie en premier lieu que la demande soit possible.
	 * @param _textureRegionId indice de la texture à récuperer
	 * @return retourne une texture region. Si _textureRegionId est inferieur à 0 ou supèrieur au nombre de texture region, null est retourné.
	 */
	public TextureRegion getTextureRegion(int _textureRegionId){
		// Any index outside 0..size-1 returns null.
		if(_textureRegionId >= 0 && texturesRegions.size()>_textureRegionId)
			return texturesRegions.get(_textureRegionId); 
		return null;
	}
}
