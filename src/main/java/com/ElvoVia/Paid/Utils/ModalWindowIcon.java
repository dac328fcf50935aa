package com.ElvoVia.Paid.Utils;

/**
 * Names the three icon kinds that GraphicUtils can turn into popup drawables.
 */
public enum ModalWindowIcon {
	Information,
	Notification,
	Error
}
