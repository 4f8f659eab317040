/*
 * Plain bean for an animation set: a filter name, item and sound item arrays, a name and an AR
 * path, exposed through public fields and matching getters and setters.
 */
package evmetia.veenginev4.scene;

public class SNPAnimationItems {
	public String filterName;
	/**
	 * The setters store the given array references without copying.
	 */
	public SNPAnimationItem[] items;	
	public SNPAnimationSoundItem[] soundItems;
	public String name;
	public String arPath;
	
	public String getFilterName() {
		return filterName;
	}
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
	public SNPAnimationItem[] getItems() {
		return items;
	}
	public void setItems(SNPAnimationItem[] items) {
		this.items = items;
	}
	public SNPAnimationSoundItem[] getSoundItems() {
		return soundItems;
	}
	public void setSoundItems(SNPAnimationSoundItem[] soundItems) {
		this.soundItems = soundItems;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getArPath() {
		return arPath;
	}
	public void setArPath(String arPath) {
		this.arPath = arPath;
	}
}
