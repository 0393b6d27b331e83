// Stand-in for the vector path-data node (command letter and its numbers) that
// AppUtils.createSegmentsFromPathData / deepCopySegments (members nothing calls) name.
package path

class PathSegment(@JvmField val type: Char, @JvmField val params: FloatArray) {
    constructor(other: PathSegment) : this(other.type, other.params.copyOf())
}
