// Stand-in for SVGAPlayer (animation renderer): a parsed animation. Nothing is parsed here, so it is empty.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
